/*
 * Callbacks through which an M3U8 task reports its lifecycle to the controller; progress is
 * treated as a percent out of 100.
 */
package com.ai.guard.vicohome.modules.library.download;

public interface AddxLibraryDownloadResultListener {
    void started(AddxBaseDownloadTask task);
    void completed(AddxBaseDownloadTask task);
    void pending(AddxBaseDownloadTask task, long soFarBytes, long total);
    void progress(AddxBaseDownloadTask task, int progress);

    void error(AddxBaseDownloadTask task, Throwable e);
    void paused(AddxBaseDownloadTask task);

    void warn(AddxBaseDownloadTask task);
}
