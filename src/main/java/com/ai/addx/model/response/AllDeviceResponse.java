/*
 * Reply that nests the device list one level down: data holds a DataBean whose list holds
 * DeviceBean items, alongside BaseResponse's result and msg.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the devices of the account.
 */
public class AllDeviceResponse extends BaseResponse {

    public DataBean data;

    public AllDeviceResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Null until set; the getter returns the stored list itself, not a copy.
         */
        private List<DeviceBean> list;

        public DataBean() {
        }

        public List<DeviceBean> getList() {
            return list;
        }

        public void setList(List<DeviceBean> list) {
            this.list = list;
        }
    }
}
