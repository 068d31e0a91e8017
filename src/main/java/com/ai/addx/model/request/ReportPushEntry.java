/*
 * Request body carrying the details of one received push message. It is filled through setters and
 * read back through getters, and holds no logic of its own. Every field keeps its default (0 or
 * null) until it is set.
 */
package com.ai.addx.model.request;

/**
 * Reports that a push message was received.
 */
public class ReportPushEntry extends BaseEntry {

    /**
     * msgId and msgType are primitives, so an unset one reads as 0 rather than null.
     */
    private int msgId;
    private int msgType;
    private String pushType;
    private String phoneModel;
    /**
     * Held as an int, so it can hold at most 2,147,483,647; a value such as
     * System.currentTimeMillis() is larger than that and would be cut by a cast.
     */
    private int timestamp;
    private String traceId;
    private String videoEvent;

    public ReportPushEntry() {
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }
}
