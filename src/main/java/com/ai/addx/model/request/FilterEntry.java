/*
 * Collects the criteria for one event library query as independent mutable fields that callers set
 * as needed. Primitive fields (the timestamps, from and to) read 0 when unset, while the boxed
 * flags, the lists and videoEvent stay null, so only the latter can tell an unset value from a
 * zero.
 */
package com.ai.addx.model.request;

import java.util.List;

/**
 * Filter of the event library: time range (seconds), index range, marked/unread flags,
 * devices, tags, or one videoEvent.
 */
public class FilterEntry extends BaseEntry {

    /**
     * A long, so second counts fit well past the int limit of 2147483647.
     */
    private long startTimestamp;
    private long endTimestamp;
    private int from;
    private int to;
    /**
     * Integer flags rather than booleans, so each can be null besides holding a value; check for
     * null before unboxing.
     */
    private Integer marked;
    private Integer missing;
    /**
     * A list despite the singular name; setSerialNumber stores the given list itself.
     */
    private List<String> serialNumber;
    private List<String> tags;
    private String videoEvent;

    public FilterEntry() {
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public Integer getMarked() {
        return marked;
    }

    public void setMarked(Integer marked) {
        this.marked = marked;
    }

    public Integer getMissing() {
        return missing;
    }

    public void setMissing(Integer missing) {
        this.missing = missing;
    }

    public List<String> getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(List<String> serialNumber) {
        this.serialNumber = serialNumber;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }
}
