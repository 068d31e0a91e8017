package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply about the event library in a time range: the days of the range that have events. The range
 * is cut into whole days (86400 s) from the request's startTimestamp; each day with events matching
 * the request's filter is listed with its start (seconds) and its event count.
 */
public class LibraryStatusResponse extends BaseResponse {

    public DataBean data;

    public LibraryStatusResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        private List<DayBean> list;

        public DataBean() {
        }

        public List<DayBean> getList() {
            return list;
        }

        public void setList(List<DayBean> list) {
            this.list = list;
        }
    }

    public static class DayBean implements JsonBean {

        private long dateTimestamp;
        private int count;

        public DayBean() {
        }

        public long getDateTimestamp() {
            return dateTimestamp;
        }

        public void setDateTimestamp(long dateTimestamp) {
            this.dateTimestamp = dateTimestamp;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
