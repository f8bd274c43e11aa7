/*
 * Tests DownLoadeManagerNew against a local StubServer set up through FileDownloaderHost. Each
 * test queues one or more FileDownloadEntity downloads and pumps the main looper until
 * downloadCompleted has fired. It then checks the per-file events recorded along the way. The
 * callback shared by both tests records each success or failure as text in events and each
 * finished batch in completed, so order and content can be asserted as plain lists.
 */
package com.ixnevel.corelib.core;

import android.app.Application;

import com.galnerex.data.local.FileHelper;
import com.haiyuntian.stub.StubServer;
import com.ixnevel.corelib.entity.FileDownloadEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownLoadeManagerNewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Per-file outcomes in arrival order, as "success <name>" or "failed <code> <name>". The whole
     * list is compared, so an extra or reordered event fails the test.
     */
    private final List<String> events = new ArrayList<>();
    private final List<ArrayList<FileDownloadEntity>> completed = new ArrayList<>();
    private StubServer server;
    private DownLoadeManagerNew manager;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any entity is built, because entity() takes its base
        // URL from it.
        server = FileDownloaderHost.start();
        manager = new DownLoadeManagerNew(new DownLoadeManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesFailed(int code, String error, FileDownloadEntity entity) {
                events.add("failed " + code + " " + entity.fileName);
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
                events.add("success " + entity.fileName);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> lists) {
                completed.add(lists);
            }
        });
    }

    @After
    public void tearDown() {
        FileDownloaderHost.stop(server);
    }

    private FileDownloadEntity entity(String name) {
        FileDownloadEntity entity = new FileDownloadEntity();
        // Points the download at the server's files/ path and at the homework directory. The saved
        // file is later looked up as that directory's path followed directly by the bare file
        // name.
        entity.setFileDownloadInfo(app, "HomeWorkFragment", server.baseUrl() + "files/" + name,
                FileHelper.getHomeWorkDir(app));
        return entity;
    }

    @Test
    public void listDownloadsIntoTheFolderEachReportedThenCompleted() throws Exception {
        manager.startDownloadTask(new ArrayList<>(Arrays.asList(entity("question1.mp3"), entity("question2.mp3"))));

        // Completion is the sync point: by then every per-file event must already have arrived.
        FileDownloaderHost.await(() -> !completed.isEmpty());
        assertEquals(Arrays.asList("success question1.mp3", "success question2.mp3"), events);
        assertEquals(2, completed.get(0).size());
        for (String name : new String[]{"question1.mp3", "question2.mp3"}) {
            // Compares byte for byte the served source under StubServer.DATA with the saved copy.
            assertArrayEquals(Files.readAllBytes(new File(StubServer.DATA, "files/" + name).toPath()),
                    Files.readAllBytes(new File(FileHelper.getHomeWorkDir(app) + name).toPath()));
        }
    }

    @Test
    public void missingFileReportsItsFailureThenCompletion() throws Exception {
        manager.startDownloadTask(entity("nowhere.mp3"));

        FileDownloaderHost.await(() -> !completed.isEmpty());
        // A missing file still ends in completion, with exactly one failure event and no success.
        assertEquals(Arrays.asList("failed -11000 nowhere.mp3"), events);
    }
}
