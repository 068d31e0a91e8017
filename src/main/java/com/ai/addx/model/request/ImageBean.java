package com.ai.addx.model.request;

import com.ai.addx.model.JsonBean;

/**
 * A photo of a known vehicle (id, url); tab marks the header row of the photo grid (false for the photos the
 * service sends, which carry no tab).
 */
public class ImageBean implements JsonBean {

    private String id;
    private String url;
    private Boolean tab = false;

    public ImageBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean isTab() {
        return tab;
    }

    public void setTab(Boolean tab) {
        this.tab = tab;
    }
}
