package com.ai.addx.model.response;

import com.ai.addx.model.request.NotifyLabelEntry;

import java.util.List;

/**
 * Reply with a device's vehicle-notification options (known and unknown vehicles, on or off).
 */
public class NotifyLabelResponse extends BaseResponse {

    public List<NotifyLabelEntry> data;

    public NotifyLabelResponse() {
    }

    public List<NotifyLabelEntry> getData() {
        return data;
    }

    public void setData(List<NotifyLabelEntry> data) {
        this.data = data;
    }
}
