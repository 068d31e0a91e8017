package com.ai.addx.model.request;

/**
 * Asks for one event video, by its library id or by its trace id (one of the two is set).
 */
public class SingleLibraryEntry extends BaseEntry {

    private String libraryId;
    private String traceId;

    public SingleLibraryEntry() {
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
