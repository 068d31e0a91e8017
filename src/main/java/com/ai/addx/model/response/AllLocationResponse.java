/*
 * Reply whose data is the location list itself, with no wrapper bean between, plus BaseResponse's
 * result and msg.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.LocationBean;

import java.util.List;

/**
 * Reply listing the locations of the account.
 */
public class AllLocationResponse extends BaseResponse {

    public List<LocationBean> data;

    public AllLocationResponse() {
    }

    public List<LocationBean> getData() {
        return data;
    }

    public void setData(List<LocationBean> data) {
        this.data = data;
    }
}
