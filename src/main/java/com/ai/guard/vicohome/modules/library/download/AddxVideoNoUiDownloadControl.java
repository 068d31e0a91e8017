/*
 * Controller with no UI hooks: started and progress events are dropped, and the only output is the
 * DownloadResultListener summary once the queue ends. The constructor runs init so the video
 * directory exists before tasks are created.
 */
package com.ai.guard.vicohome.modules.library.download;

public class AddxVideoNoUiDownloadControl extends BaseLibraryDownloadControl {


    public AddxVideoNoUiDownloadControl() {
        init();
    }

    @Override
    void listenerError(AddxBaseDownloadTask task, Throwable e) {
        super.listenerError(task, e);
        // the run is over when the last task failed: report it (failed)
        if (downloadPercentCal.getTsRetCount() == taskList.size()) {
            super.onTaskFinish();
        }
    }

    @Override
    void listenerStarted(AddxBaseDownloadTask task) {

    }

    @Override
    void listenerProgress(AddxBaseDownloadTask task, int processPercent) {

    }

    @Override
    void listenerCompleted(AddxBaseDownloadTask task) {
        super.onTaskFinish();
    }

}
