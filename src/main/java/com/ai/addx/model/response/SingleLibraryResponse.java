/*
 * Wraps one RecordBean as the reply's data, reachable through the public field or getData; null
 * until set.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.RecordBean;

/**
 * Reply with one event video.
 */
public class SingleLibraryResponse extends BaseResponse {

    public RecordBean data;

    public SingleLibraryResponse() {
    }

    public RecordBean getData() {
        return data;
    }

    public void setData(RecordBean data) {
        this.data = data;
    }
}
