/*
 * Checks that FileDownloadManager reports each finished file and then the whole batch through its
 * DownloadListener, using files served by a stub server. The listener built in manager() turns
 * every callback into a short string in events, so each test can compare the exact order of
 * reports. Both tests start the server through FileDownloaderHost, poll with await until the
 * expected report appears, then stop the server before asserting. The second test shows that
 * starting a new list replaces the first: only the newer batch's reports reach the listener.
 */
package com.galnerex.caidou.download;

import android.app.Application;

import com.galnerex.data.local.FileHelper;
import com.haiyuntian.stub.StubServer;
import com.ixnevel.corelib.core.FileDownloaderHost;
import com.ixnevel.corelib.entity.FileDownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {

    /**
     * Gives the Robolectric application, used to build each entity and to find the audio
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback log in arrival order, for example "done question1.mp3" or "all 2"; a new list is
     * made for each test instance.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void listDownloadsEachTaskThenAll() throws Exception {
        StubServer server = FileDownloaderHost.start();
        FileDownloadManager manager = manager();
        manager.startDownloadList(entities(server, "question1.mp3", "question2.mp3"));

        // Downloads finish on other threads, so the test polls until the batch report for both
        // entities has arrived.
        FileDownloaderHost.await(() -> events.contains("all 2"));
        FileDownloaderHost.stop(server);
        // Each file's completion comes before the batch report, and no error entries appear.
        assertEquals(Arrays.asList("done question1.mp3", "done question2.mp3", "all 2"), events);
        // The audio directory path is joined to the file name by plain concatenation, so the
        // downloaded file keeps its URL file name.
        assertTrue(new File(FileHelper.getAudioDir(app) + "question2.mp3").isFile());
    }

    @Test
    public void aNewBatchLeavesTheTasksOfTheLastUnreported() throws Exception {
        StubServer server = FileDownloaderHost.start();
        FileDownloadManager manager = manager();
        manager.startDownloadList(entities(server, "question1.mp3", "question2.mp3"));
        manager.startDownloadList(entities(server, "ding.mp3"));

        // the last batch's tasks run on: once its second file is there, its reports get a second
        File last = new File(FileHelper.getAudioDir(app) + "question2.mp3");
        FileDownloaderHost.await(() -> events.contains("all 1") && last.isFile());
        // Waits one more second with nothing to look for, so a late report from the first batch
        // would still land in events before the check.
        long quiet = System.currentTimeMillis() + 1000;
        FileDownloaderHost.await(() -> System.currentTimeMillis() > quiet);
        FileDownloaderHost.stop(server);
        // Only the single-file batch is reported, even though the first batch's files were
        // written.
        assertEquals(Arrays.asList("done ding.mp3", "all 1"), events);
    }

    /**
     * Each callback adds one tagged entry: "error " plus the code, "done " plus the file name, or
     * "all " plus the batch size.
     */
    private FileDownloadManager manager() {
        return new FileDownloadManager(new FileDownloadManager.DownloadListener() {
            @Override
            public void onError(int errorCode, String errorMessage, FileDownloadEntity fileEntity) {
                events.add("error " + errorCode);
            }

            @Override
            public void onTaskCompleted(FileDownloadEntity fileEntity) {
                events.add("done " + fileEntity.fileName);
            }

            @Override
            public void onAllCompleted(ArrayList<FileDownloadEntity> fileEntities) {
                events.add("all " + fileEntities.size());
            }
        });
    }

    private List<FileDownloadEntity> entities(StubServer server, String... names) {
        List<FileDownloadEntity> entities = new ArrayList<>();
        for (String name : names) {
            FileDownloadEntity entity = new FileDownloadEntity();
            // The URL points at the stub server's files/ path, and every entity saves into the
            // app's audio directory.
            entity.setFileDownloadInfo(app, "", server.baseUrl() + "files/" + name, FileHelper.getAudioDir(app));
            entities.add(entity);
        }
        return entities;
    }
}
