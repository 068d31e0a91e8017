package com.ai.addxvideo.addxvideoplay;

import com.ai.addx.model.DeviceBean;

/**
 * A camera's video view as lists and screens drive it.
 */
public interface IAddxView {
    boolean isPlaying();

    /** Connecting or waiting for the first frame. */
    boolean isPrepareing();

    void startPlay();

    void stopPlay();

    DeviceBean getDataSourceBean();
}
