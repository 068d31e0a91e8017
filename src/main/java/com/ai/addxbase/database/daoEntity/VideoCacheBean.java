// One row of the local video cache: a downloaded library video, found by its key (the record's trace
// id or the url it came from), with where the file was saved and when.
package com.ai.addxbase.database.daoEntity;

public class VideoCacheBean {
    private String key;
    private String url;
    private String path;
    private long time;

    public VideoCacheBean() {
    }

    public VideoCacheBean(String key, String url, String path, long time) {
        this.key = key;
        this.url = url;
        this.path = path;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
