/*
 * Holds the trace ids of the videos to delete as one list, stored by reference and null until
 * setTraceIdList is called.
 */
package com.ai.addx.model.request;

import java.util.List;

/**
 * Deletes event videos.
 */
public class DeleteRecordEntry extends BaseEntry {

    private List<String> traceIdList;

    public DeleteRecordEntry() {
    }

    public List<String> getTraceIdList() {
        return traceIdList;
    }

    public void setTraceIdList(List<String> traceIdList) {
        this.traceIdList = traceIdList;
    }
}
