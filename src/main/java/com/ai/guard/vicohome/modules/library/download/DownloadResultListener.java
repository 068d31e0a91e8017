/*
 * Gets a run's end summary: all-succeeded flag, counts, concatenated errors.
 */
package com.ai.guard.vicohome.modules.library.download;

public interface DownloadResultListener {
    void onFinish(boolean isAllSucceed, int succeedNum, int failedNum, String errorMsg);
}
