/*
 * Carries the filter's tag names as plain strings inside a nested DataBean, which sits in the
 * reply's data field.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the tag names the event filter offers.
 */
public class FilterTagListResponse extends BaseResponse {

    /**
     * Null until set, so a caller must check it, and then otherTagNameList, before reading any
     * name.
     */
    public DataBean data;

    public FilterTagListResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Stays null, not empty, until setOtherTagNameList runs, since nothing here initializes
         * it.
         */
        private List<String> otherTagNameList;

        public DataBean() {
        }

        public List<String> getOtherTagNameList() {
            return otherTagNameList;
        }

        public void setOtherTagNameList(List<String> otherTagNameList) {
            this.otherTagNameList = otherTagNameList;
        }
    }
}
