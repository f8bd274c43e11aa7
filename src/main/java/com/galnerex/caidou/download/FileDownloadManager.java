/*
 * Runs batches of file downloads one after another through a single FileDownloadQueueSet and
 * reports each file's result, and the end of the batch, to a DownloadListener. Each start call
 * clears two maps keyed by file name and builds one task per entity. The inner listener looks each
 * finished task up by its file name, sets the entity's fileState (4 done, 5 failed) and notifies
 * the listener. When no task is left in the task map, every recorded entity is reported together.
 * Because both maps are cleared on every start, only the latest batch is tracked.
 */
package com.galnerex.caidou.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件下载管理类
 */
public class FileDownloadManager {

    /**
     * 下载的文件实体管理数据
     */
    private Map<String, FileDownloadEntity> fileEntityMap = new HashMap<>();

    /**
     * 下载的任务管理数据
     */
    private Map<String, BaseDownloadTask> taskMap = new HashMap<>();

    /**
     * 下载的任务监听
     */
    private DownloadTaskListener taskListener;

    /**
     * 下载完成的回调监听
     */
    private DownloadListener listener;

    /**
     * 队列下载类
     */
    private FileDownloadQueueSet downloader;


    /**
     * The queue set and the inner listener are created once here and reused by every batch. A null
     * listener is allowed; every notify method then does nothing.
     */
    public FileDownloadManager(DownloadListener listener) {
        this.listener = listener;
        this.taskListener = new DownloadTaskListener();
        this.downloader = new FileDownloadQueueSet(taskListener);
    }

    /**
     * 单条文件下载
     */
    public void startDownload(FileDownloadEntity entity) {
        if (entity == null) {
            // A null entity only produces error code -10001, reported with a null entity; no task
            // is queued.
            notifyError(-10001, "传入的 FileDownloadEntity 是 null", entity);
        } else {
            // Clearing drops the records of any earlier batch, so later callbacks from those tasks
            // find no entity and are ignored.
            fileEntityMap.clear();
            taskMap.clear();
            List<BaseDownloadTask> tasks = new ArrayList<>();
            tasks.add(createTask(entity));
            startQueue(tasks);
        }
    }

    /**
     * 多列文件下载
     *
     * @param entities 传入的文件数据
     */
    public void startDownloadList(List<FileDownloadEntity> entities) {
        if (entities == null || entities.size() == 0) {
            // A null or empty list produces error code -10000 with a null entity, and nothing is
            // queued.
            notifyError(-10000, "传入的 FileDownloadEntity List 是 null 或 0", null);
        } else {
            fileEntityMap.clear();
            taskMap.clear();
            List<BaseDownloadTask> tasks = new ArrayList<>();
            // Tasks are queued in list order. Entities that share a fileName overwrite each other
            // in both maps, but every one of them still gets a task. For example, two entities
            // named "a" give two queued tasks but only one map entry, so the first result to
            // arrive empties taskMap and ends the batch.
            for (int i = 0; i < entities.size(); i++) {
                FileDownloadEntity entity = entities.get(i);
                tasks.add(createTask(entity));
            }
            startQueue(tasks);
        }
    }

    /**
     * 创建下载的任务信息
     */
    private BaseDownloadTask createTask(FileDownloadEntity entity) {
        // The task takes its URL, target path and tag from the entity. The entity and the task are
        // registered under entity.fileName, which is the key the callbacks use when they look the
        // task up by its file name.
        BaseDownloadTask task = FileDownloader.getImpl().create(entity.fileUrl);
        task.setPath(entity.filePath);
        task.setTag(entity.fileTag);
        fileEntityMap.put(entity.fileName, entity);
        taskMap.put(entity.fileName, task);
        return task;
    }

    /**
     * 队列下载方法
     */
    private void startQueue(List<BaseDownloadTask> tasks) {
        // Progress callbacks are turned off, each task gets one automatic retry, and
        // downloadSequentially makes the tasks run one at a time in list order once start() is
        // called.
        downloader.disableCallbackProgressTimes();
        downloader.downloadSequentially(tasks);
        downloader.setAutoRetryTimes(1);
        downloader.start();
    }

    /**
     * Declared as an inner class so it can reach the manager's maps. Only completed and error
     * change any state; pending, progress, paused and warn just log.
     */
    private class DownloadTaskListener extends FileDownloadListener {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("pending task: " + task.getFilename() +
                    "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("progress task: " + task.getFilename() +
                    "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtils.debug("completed task: " + task.getFilename());
            FileDownloadEntity entity = fileEntityMap.get(task.getFilename());
            // A task of an earlier batch, whose records the new batch cleared, is not reported.
            if (entity == null) {
                return;
            }
            entity.fileState = 4;
            handleTaskResult(entity);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("paused task: " + task.getFilename() +
                    "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.debug("error task: " + task.getFilename() + "  Throwable: " + e);
            // The lookup works as in completed: a task whose entity was cleared by a newer batch
            // is ignored.
            FileDownloadEntity entity = fileEntityMap.get(task.getFilename());
            if (entity == null) {
                return;
            }
            // State 5 is the value handleTaskResult treats as a failure.
            entity.fileState = 5;
            handleTaskResult(entity);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtils.debug("warn task: " + task.getFilename());
        }
    }


    /**
     * 处理下载任务的结果
     */
    private void handleTaskResult(FileDownloadEntity entity) {
        // 下载完成
        if (entity.fileState == 4) {
            // A task that finished or failed is removed from taskMap. fileEntityMap keeps the
            // entity, so the final report includes failed files too.
            notifyCompleted(entity);
            taskMap.remove(entity.fileName);
        }
        // 下载失败
        else if (entity.fileState == 5) {
            notifyError(-11000, "下载错误", entity);
            taskMap.remove(entity.fileName);
        }

        // An empty taskMap means every task of the batch has reported. For example, with three
        // entities where two complete and one fails, the third result removes the last name, and
        // onAllCompleted receives all three entities, the failed one with fileState 5. The list
        // follows HashMap iteration order, not the input order.
        if (taskMap != null && taskMap.size() == 0) {
            ArrayList<FileDownloadEntity> entities = new ArrayList<>();
            for (Map.Entry<String, FileDownloadEntity> entry : fileEntityMap.entrySet()) {
                entities.add(entry.getValue());
            }
            notifyAllCompleted(entities);
        }
    }


    /**
     * 文件下载异常 回调
     */
    private void notifyError(int errorCode, String errorMessage, FileDownloadEntity entity) {
        // Without a listener, errors are dropped silently.
        if (listener != null) {
            listener.onError(errorCode, errorMessage, entity);
        }
    }

    /**
     * 单个文件下载完成 回调
     */
    private void notifyCompleted(FileDownloadEntity fileEntity) {
        if (listener != null) {
            listener.onTaskCompleted(fileEntity);
        }
    }

    /**
     * 全部文件下载完成 回调
     */
    private void notifyAllCompleted(ArrayList<FileDownloadEntity> fileEntities) {
        if (listener != null) {
            listener.onAllCompleted(fileEntities);
        }
    }


    /**
     * 文件下载的回调接口
     */
    public interface DownloadListener {

        /**
         * 文件下载异常
         */
        void onError(int errorCode, String errorMessage, FileDownloadEntity fileEntity);

        /**
         * 单个下载任务完成
         */
        void onTaskCompleted(FileDownloadEntity fileEntity);

        /**
         * 全部下载任务完成
         */
        void onAllCompleted(ArrayList<FileDownloadEntity> fileEntities);
    }

}
