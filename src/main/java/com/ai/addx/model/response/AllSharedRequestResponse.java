package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the requests to share a device.
 */
public class AllSharedRequestResponse extends BaseResponse {

    public DataBean data;

    public AllSharedRequestResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        private List<ListBean> list;

        public DataBean() {
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** The app reads none of its members; kept for the reply's shape. */
        public static class ListBean implements JsonBean {

            public ListBean() {
            }
        }
    }
}
