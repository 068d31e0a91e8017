/*
 * Wraps the filtered event videos as this reply's data: the outer reply holds one DataBean, and
 * that DataBean's list holds the RecordBean entries.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.RecordBean;

import java.util.List;

/**
 * Reply listing the event videos that match a filter.
 */
public class FilterResponse extends BaseResponse {

    /**
     * Public and also behind getData and setData, so both routes read and write the same
     * reference; it is null until set.
     */
    public DataBean data;

    public FilterResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        private List<RecordBean> list;

        public DataBean() {
        }

        public List<RecordBean> getList() {
            return list;
        }

        public void setList(List<RecordBean> list) {
            this.list = list;
        }
    }
}
