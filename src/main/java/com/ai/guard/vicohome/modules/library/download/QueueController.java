/*
 * Downloads recordings as MP4 files one after another through FileDownloader's
 * FileDownloadQueueSet. Each Mp4DownloadTask wraps a library task bound to the same shared
 * listener. That listener maps each library callback back to its wrapper with
 * getAddxDownloadTask() and forwards it to the listener hooks. init() must run before start(),
 * because it builds the queue set. start() collects the wrapped tasks from taskList and hands them
 * to the queue in order.
 */
package com.ai.guard.vicohome.modules.library.download;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.RecordBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.util.ArrayList;
import java.util.List;

public class QueueController extends BaseLibraryDownloadControl {
    private static final String TAG = "QueueController";

    private FileDownloadQueueSet queueSet;
    private FileDownloadListener listener = new FileDownloadLargeFileListener() {

        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // A zero total means the size is not known yet, so no percentage is reported.
            // Multiplying as a long before dividing keeps large files from overflowing, and
            // integer division truncates: 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
            if (totalBytes != 0) {
                LogUtils.d("progress", task, task.getUrl() + String.valueOf((soFarBytes * 100) / totalBytes) + "%");
                listenerProgress(getAddxDownloadTask(task), (int) ((soFarBytes * 100) / totalBytes));
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            listenerError(getAddxDownloadTask(task), e);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            listenerCompleted(getAddxDownloadTask(task));
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            listenerStarted(getAddxDownloadTask(task));
        }
    };

    @Override
    void init() {
        super.init();
        queueSet = new FileDownloadQueueSet(listener);
        // The library retries each task automatically once.
        queueSet.setAutoRetryTimes(1);
    }

    public QueueController() {
        init();
    }

    @Override
    AddxBaseDownloadTask crateTask(RecordBean bean) {
        return new Mp4DownloadTask(getFileLocalPath(bean), bean, dirFile, listener);
    }

    @Override
    void listenerCompleted(AddxBaseDownloadTask task) {

    }

    @Override
    void listenerProgress(AddxBaseDownloadTask task, int percent) {

    }

    @Override
    public void start() {
        hasError = false;
        if (queueSet != null) {
            List<BaseDownloadTask> baseDownloadTask = new ArrayList<>();
            for (AddxBaseDownloadTask addxBaseDownloadTask : taskList) {
                // The cast assumes every task in taskList came from crateTask(), which builds only
                // Mp4DownloadTask objects.
                baseDownloadTask.add(((Mp4DownloadTask) addxBaseDownloadTask).getInternalTask());
            }
            queueSet.downloadSequentially(baseDownloadTask);
            queueSet.start();
        }

    }


    @Override
    void listenerStarted(AddxBaseDownloadTask task) {

    }
}
