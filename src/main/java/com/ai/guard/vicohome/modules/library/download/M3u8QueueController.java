package com.ai.guard.vicohome.modules.library.download;

import com.ai.addx.model.RecordBean;

import java.io.File;

public class M3u8QueueController extends BaseLibraryDownloadControl {
    private static final String TAG = "M3u8QueueController";


    public M3u8QueueController() {
        init();
    }

    private int mCurrentPostion = -1;

    //删除所有的ts文件
    private void clearAllTs() {
        // If there is no directory, or listFiles() returns null because the path is not a readable
        // directory, nothing is deleted.
        if (dirFile != null) {
            File[] files = dirFile.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                // The suffix test is case-sensitive, so only names ending in upper-case ".TS"
                // match, and the result of delete() is not checked.
                if (file.getName().endsWith(".TS")) {
                    file.delete();
                }
            }
        }
    }

    @Override
    void onTaskFinish() {
        super.onTaskFinish();
        // The base finish handling runs before the segment files are removed.
        clearAllTs();
    }

    @Override
    AddxBaseDownloadTask crateTask(RecordBean bean) {
        return new M3u8DownloadTask(getFileLocalPath(bean), dirFile, bean, new AddxLibraryDownloadResultListener() {
            @Override
            public void pending(AddxBaseDownloadTask task, long soFarBytes, long totalBytes) {

            }

            @Override
            public void paused(AddxBaseDownloadTask task) {

            }

            @Override
            public void warn(AddxBaseDownloadTask task) {
            }

            @Override
            public void completed(AddxBaseDownloadTask task) {
                listenerCompleted(task);
                toDownloadNext();
            }

            @Override
            public void error(AddxBaseDownloadTask task, Throwable e) {
                listenerError(task, e);
                // A failed task still advances the queue, so one error does not stop the remaining
                // downloads.
                toDownloadNext();
            }

            @Override
            public void started(AddxBaseDownloadTask task) {
                listenerStarted(task);
            }

            @Override
            public void progress(AddxBaseDownloadTask task, int percent) {
                listenerProgress(task,percent);
            }
        });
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
        toDownloadNext();
    }

    @Override
    void listenerStarted(AddxBaseDownloadTask task) {

    }

}
