package com.ai.addx.model.request;

/**
 * The admin's answer to a request to share a device: accept or reject the request with this id.
 */
public class HandleShareEntry extends BaseEntry {

    private String id;
    private boolean accept;

    public HandleShareEntry() {
    }

    public HandleShareEntry(String id, boolean accept) {
        this.id = id;
        this.accept = accept;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
