package com.ai.addx.model.response;

import com.ai.addx.model.ZoneBean;

import java.util.List;

/**
 * Reply listing the activity zones of a device.
 */
public class ZoneGetResponse extends BaseResponse {

    public List<ZoneBean> data;

    public ZoneGetResponse() {
    }

    public List<ZoneBean> getData() {
        return data;
    }

    public void setData(List<ZoneBean> data) {
        this.data = data;
    }
}
