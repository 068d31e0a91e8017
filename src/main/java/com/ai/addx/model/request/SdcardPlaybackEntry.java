package com.ai.addx.model.request;

/**
 * A time range on the device's SD card, in milliseconds.
 */
public class SdcardPlaybackEntry extends BaseEntry {

    private long startTime;
    private long endTime;

    public SdcardPlaybackEntry() {
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
