/*
 * Reply that nests hotspot devices under data.list; each ListBean holds one device's settings as a
 * single string, left for the caller to parse into a DeviceBean.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the hotspot (AP mode) devices saved for the account; settings is a DeviceBean
 * as JSON.
 */
public class ApDeviceListResponse extends BaseResponse {

    public DataBean data;

    public ApDeviceListResponse() {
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

        public static class ListBean implements JsonBean {

            /**
             * Kept as raw JSON text rather than as a nested object, so the parse and any error
             * from it happen wherever the string is read, not here.
             */
            private String settings;

            public ListBean() {
            }

            public String getSettings() {
                return settings;
            }

            public void setSettings(String settings) {
                this.settings = settings;
            }
        }
    }
}
