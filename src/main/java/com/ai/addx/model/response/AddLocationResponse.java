/*
 * Reply whose data is the created LocationBean, on top of the result and msg that BaseResponse
 * carries.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.LocationBean;

/**
 * Reply with the location just created.
 */
public class AddLocationResponse extends BaseResponse {

    public LocationBean data;

    public AddLocationResponse() {
    }

    public LocationBean getData() {
        return data;
    }

    public void setData(LocationBean data) {
        this.data = data;
    }
}
