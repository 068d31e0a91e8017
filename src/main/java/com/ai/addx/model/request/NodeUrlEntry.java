package com.ai.addx.model.request;

/**
 * Asks which server node serves the given host.
 */
public class NodeUrlEntry extends BaseEntry {

    private String host;

    public NodeUrlEntry() {
    }

    public NodeUrlEntry(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
