/*
 * Reads one URL per line and turns each non-blank line into a FileDownloadEntity saved under the
 * cache's develop folder. The whole list goes to one FileDownloadManager. Results come back
 * through the DownloadListener methods of this activity and are appended to the result text: one
 * line per finished or failed file, then a count when the list is done.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.download.FileDownloadManager;
import com.haiyuntian.tz.R;
import com.ixnevel.corelib.entity.FileDownloadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Developer screen that downloads a list of files (one URL a line) with FileDownloadManager and
 * shows each file's result, then the whole list's.
 */
public class TestDownLoadActivity extends DevelopBaseActivity implements FileDownloadManager.DownloadListener {
    private EditText urlsEdit;
    private TextView resultText;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TestDownLoadActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop_test_download);
        setupToolbar(0, true).setTitle("下载测试");
        urlsEdit = findViewById(R.id.download_urls);
        resultText = findViewById(R.id.download_result);
        // One manager is created per screen and reused for every tap; it is built with this
        // activity, which implements its DownloadListener.
        FileDownloadManager manager = new FileDownloadManager(this);
        findViewById(R.id.start_download).setOnClickListener(view -> {
            // Clears the results of the previous run before the new one starts.
            resultText.setText("");
            String dir = new File(getCacheDir(), "develop").getPath();
            List<FileDownloadEntity> entities = new ArrayList<>();
            // Lines are split on "\n", trimmed, and skipped when blank, so "a\n\n b " gives two
            // downloads, "a" and "b".
            for (String url : urlsEdit.getText().toString().split("\n")) {
                if (url.trim().length() > 0) {
                    FileDownloadEntity entity = new FileDownloadEntity();
                    entity.setFileDownloadInfo(this, "", url.trim(), dir);
                    entities.add(entity);
                }
            }
            manager.startDownloadList(entities);
        });
    }

    @Override
    public void onError(int errorCode, String errorMessage, FileDownloadEntity fileEntity) {
        // fileEntity may be null here; the line then holds only the message and the code.
        resultText.append((fileEntity == null ? "" : fileEntity.fileName + " ") + errorMessage + " (" + errorCode + ")\n");
    }

    @Override
    public void onTaskCompleted(FileDownloadEntity fileEntity) {
        resultText.append(fileEntity.fileName + " 下载完成\n");
    }

    @Override
    public void onAllCompleted(ArrayList<FileDownloadEntity> fileEntities) {
        // Reports how many entities the manager returned for the list.
        resultText.append("全部结束: " + fileEntities.size() + "\n");
    }
}
