package com.ai.guard.vicohome.modules.library.download;

import com.ai.addx.model.RecordBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Wraps a FileDownloader task. The wrapper and the inner task share the same path, tag and URL.
 */
public class Mp4DownloadTask extends AddxBaseDownloadTask {
    private BaseDownloadTask mInternalTask;

    public BaseDownloadTask getInternalTask() {
        return mInternalTask;
    }

    public Mp4DownloadTask(String path, RecordBean recordBean, File dirFile, FileDownloadListener listener) {
        // The RecordBean is set as the tag so listener callbacks can tell which record a task
        // belongs to.
        mInternalTask = FileDownloader.getImpl()
                .create(recordBean.getVideoUrl())
                .setTag(recordBean);
        mInternalTask.setListener(listener);
        mInternalTask.setPath(path);

        setId(recordBean.getTraceId());
        setPath(path);
        setTag(recordBean);
        setUrl(recordBean.getVideoUrl());
    }

    @Override
    public boolean pause() {
        return mInternalTask.pause();
    }

    @Override
    public void start() {
        // A FileDownloader task cannot be started twice. One that is already resuming, running or
        // in use goes through reuse() first and is started again only if reuse() succeeds.
        if (mInternalTask.isResuming() || mInternalTask.isRunning() || mInternalTask.isUsing()) {
            if (mInternalTask.reuse()) {
                mInternalTask.start();
            }
        } else {
            mInternalTask.start();
        }
    }
}
