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

    @Test
    public void listDownloadsEachTaskThenAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = FileDownloaderHost.start();
        List<String> events = new ArrayList<>();
        FileDownloadManager manager = new FileDownloadManager(new FileDownloadManager.DownloadListener() {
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
        List<FileDownloadEntity> entities = new ArrayList<>();
        for (String name : new String[]{"question1.mp3", "question2.mp3"}) {
            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo(app, "", server.baseUrl() + "files/" + name, FileHelper.getAudioDir(app));
            entities.add(entity);
        }
        manager.startDownloadList(entities);

        FileDownloaderHost.await(() -> events.contains("all 2"));
        FileDownloaderHost.stop(server);
        assertEquals(Arrays.asList("done question1.mp3", "done question2.mp3", "all 2"), events);
        assertTrue(new File(FileHelper.getAudioDir(app) + "question2.mp3").isFile());
    }
}
