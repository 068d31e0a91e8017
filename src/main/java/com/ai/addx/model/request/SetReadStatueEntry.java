package com.ai.addx.model.request;

/**
 * Sets the unread flag (missing, 0 = seen) of one event video (traceId) or several (traceIds).
 */
public class SetReadStatueEntry extends BaseEntry {

    private String traceId;
    private String traceIds;
    private int missing;

    public SetReadStatueEntry() {
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceIds() {
        return traceIds;
    }

    public void setTraceIds(String traceIds) {
        this.traceIds = traceIds;
    }

    public int getMissing() {
        return missing;
    }

    public void setMissing(int missing) {
        this.missing = missing;
    }
}
