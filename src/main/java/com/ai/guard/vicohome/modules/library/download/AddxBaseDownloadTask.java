/*
 * Holds one queued video download: source URL, target file path, an id, the record it came from,
 * and a status code. At this level start does nothing and pause just returns true; the controller
 * calls both on each queued task.
 */
package com.ai.guard.vicohome.modules.library.download;

import com.ai.addx.model.RecordBean;

public class AddxBaseDownloadTask {
    String mPath;
    String mUrl;
    int mDownloadStatus;//0原始状态，1正在下载，2下载完成，3下载出错

    /**
     * Compared with RecordBean.getTraceId() to skip duplicate records and to find the task to mark
     * finished.
     */
    String mId;

    /**
     * The record this task was built from; getDownloadRecords and listenerError read it.
     */
    RecordBean mTag;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public RecordBean getTag() {
        return mTag;
    }

    public void setTag(RecordBean tag) {
        mTag = tag;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    public void start() {

    }

    public boolean pause() {
        return true;
    }

}
