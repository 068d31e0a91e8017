/*
 * Ties feedback to one event video by traceId and to a user by a numeric userId, with a list of
 * option codes and free remark text.
 */
package com.ai.addx.model.request;

import java.util.List;

/**
 * Feedback on an event video: the chosen option codes and a remark.
 */
public class LibraryFeedbackEntry extends BaseEntry {

    private String traceId;
    /**
     * Integer list held by reference; null until setCodes runs.
     */
    private List<Integer> codes;
    private String remark;
    /**
     * Primitive int, so it reads 0 if never set.
     */
    private int userId;

    public LibraryFeedbackEntry() {
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public List<Integer> getCodes() {
        return codes;
    }

    public void setCodes(List<Integer> codes) {
        this.codes = codes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
