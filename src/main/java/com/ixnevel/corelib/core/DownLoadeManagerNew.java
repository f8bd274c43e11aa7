/*
 * Wraps a single entity in a one-item list so that both entry points share one path. That path
 * makes one FileDownloader task per entity, tagged with the entity itself, and runs the tasks one
 * after another in list order, with progress callbacks off and one automatic retry. A new
 * BatchListener for each call counts the files that have not yet reported and sets each entity's
 * fileState as it finishes, so downloadCompleted receives the same entity objects that were passed
 * in, now marked.
 */
package com.ixnevel.corelib.core;

import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one file or a list with FileDownloader, which calls back on the main thread: each file
 * is reported as it succeeds or fails (-11000), then the whole list once every file has reported.
 * A null entity (-10001) or an empty list (-10000) is reported at once and nothing is queued.
 */
public class DownLoadeManagerNew {

    /**
     * For the codes -10000 and -10001 the entity argument is null; for -11000 it is the file that
     * failed.
     */
    public interface OnDownLoadCallback {
        void downloadFilesFailed(int code, String error, FileDownloadEntity entity);

        void downloadFilesSuccess(FileDownloadEntity entity);

        void downloadCompleted(ArrayList<FileDownloadEntity> lists);
    }

    /**
     * Shared by every batch this manager starts; each batch has its own listener and its own
     * counter.
     */
    private final OnDownLoadCallback callback;

    public DownLoadeManagerNew(OnDownLoadCallback callback) {
        this.callback = callback;
    }

    public void startDownloadTask(FileDownloadEntity entity) {
        if (entity == null) {
            callback.downloadFilesFailed(-10001, "FileDownloadEntity is null", null);
            return;
        }
        ArrayList<FileDownloadEntity> entities = new ArrayList<>();
        entities.add(entity);
        startDownloadTask(entities);
    }

    public void startDownloadTask(ArrayList<FileDownloadEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            callback.downloadFilesFailed(-10000, "FileDownloadEntity list is null or empty", null);
            return;
        }
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (FileDownloadEntity entity : entities) {
            // The tag is the entity itself, so the listener gets back the caller's object and
            // marks its state in place.
            tasks.add(FileDownloader.getImpl().create(entity.fileUrl).setPath(entity.filePath).setTag(entity));
        }
        // setAutoRetryTimes(1) lets a failing file be tried once more before error is reported for
        // it.
        new FileDownloadQueueSet(new BatchListener(entities))
                .disableCallbackProgressTimes()
                .setAutoRetryTimes(1)
                .downloadSequentially(tasks)
                .start();
    }

    /** Hears one batch; the batch is complete when each of its files has succeeded or failed. */
    private class BatchListener extends FileDownloadListener {
        private final ArrayList<FileDownloadEntity> entities;
        private int left;

        BatchListener(ArrayList<FileDownloadEntity> entities) {
            // The list is copied, so later changes to the caller's list don't alter what
            // downloadCompleted receives, though the entities inside are the same objects.
            this.entities = new ArrayList<>(entities);
            // Example: with 3 files, a success, a failure and a success take left from 3 to 2, 1
            // and 0, and the third report fires downloadCompleted.
            this.left = entities.size();
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            FileDownloadEntity entity = (FileDownloadEntity) task.getTag();
            // This listener sets fileState to 4 on success and to 5 in error.
            entity.fileState = 4;
            callback.downloadFilesSuccess(entity);
            reported();
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            FileDownloadEntity entity = (FileDownloadEntity) task.getTag();
            entity.fileState = 5;
            // The message is String.valueOf(e), which is the text "null" when no throwable is
            // given.
            callback.downloadFilesFailed(-11000, String.valueOf(e), entity);
            reported();
        }

        private void reported() {
            // The pre-decrement fires completion on the report that brings the count to zero.
            if (--left == 0) {
                callback.downloadCompleted(entities);
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtils.debug("download already running: " + task.getUrl());
        }
    }
}
