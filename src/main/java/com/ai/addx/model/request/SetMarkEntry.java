/*
 * Request body for marking event videos, holding the mark value and the ids it applies to as plain
 * fields.
 */
package com.ai.addx.model.request;

/**
 * Marks (1) or unmarks (0) one event video (traceId) or several (traceIds, comma separated).
 */
public class SetMarkEntry extends BaseEntry {

    /**
     * An int with no range check here; left unset it reads 0, the unmark value, so a caller must
     * set 1 to mark.
     */
    private int marked;
    private String traceId;
    private String traceIds;

    public SetMarkEntry() {
    }

    public int getMarked() {
        return marked;
    }

    public void setMarked(int marked) {
        this.marked = marked;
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
}
