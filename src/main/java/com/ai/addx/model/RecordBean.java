/*
 * Holds one event record as fastjson reads and writes it: every field is reached through a
 * getter/setter pair, and no method computes or checks anything, so any rule about the values
 * rests with the callers. Only select is left out of JSON, through the annotations on its
 * accessors. eventInfoList is also a public field, so it can be changed without its setter.
 */
package com.ai.addx.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One event video of the library (or the event behind a push message). Times are in seconds since
 * the epoch, period is the length in seconds (-1 unknown); marked and missing (unread) are 0/1;
 * tags is a comma-separated list; type 0 is an mp4 file, anything else an m3u8 playlist.
 * eventInfoList holds the text shown for each tag, by the same index. select is the selection in edit
 * mode and is not sent.
 */
public class RecordBean implements JsonBean {

    private String traceId;
    private String traceIds;
    private String videoEvent;
    private String serialNumber;
    private String deviceName;
    private int adminId;
    private String imageUrl;
    private String videoUrl;
    private int type;
    /**
     * timestamp, startTime and endTime share one unit of seconds in an int, which tops out at
     * 2147483647; multiply by 1000L rather than 1000 when building millisecond times, or the int
     * product overflows.
     */
    private int timestamp;
    private int startTime;
    private int endTime;
    /**
     * A float, so fractional lengths such as 12.5 seconds survive; compare against -1 before using
     * it as a duration.
     */
    private float period;
    /**
     * A long, so sizes above the int limit of 2147483647 still fit.
     */
    private long fileSize;
    /**
     * Splitting on commas gives one tag per index: with tags "a,b", a pairs with
     * eventInfoList.get(0) and b with eventInfoList.get(1). Nothing here builds the list from tags
     * or keeps the two lengths equal.
     */
    private String tags;
    private String activityZoneName;
    private int marked;
    private int missing;
    /**
     * Public as well as behind accessors, stored as given without a copy, and null until set.
     */
    public List<String> eventInfoList;
    /**
     * Edit-mode state for the UI only; it starts false and changes only through setSelect.
     */
    private boolean select;

    public RecordBean() {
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

    public String getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(String videoEvent) {
        this.videoEvent = videoEvent;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public float getPeriod() {
        return period;
    }

    public void setPeriod(float period) {
        this.period = period;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getActivityZoneName() {
        return activityZoneName;
    }

    public void setActivityZoneName(String activityZoneName) {
        this.activityZoneName = activityZoneName;
    }

    public int getMarked() {
        return marked;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }

    public int getMissing() {
        return missing;
    }

    public void setMissing(int missing) {
        this.missing = missing;
    }

    public List<String> getEventInfoList() {
        return eventInfoList;
    }

    public void setEventInfoList(List<String> eventInfoList) {
        this.eventInfoList = eventInfoList;
    }

    /**
     * serialize = false on the getter is what drops the flag from written JSON; without it select
     * would go out with every record.
     */
    @JSONField(serialize = false)
    public boolean isSelect() {
        return select;
    }

    /**
     * deserialize = false on the setter means a select key in incoming JSON is ignored, so a
     * record read from a reply never arrives preselected.
     */
    @JSONField(deserialize = false)
    public void setSelect(boolean select) {
        this.select = select;
    }
}
