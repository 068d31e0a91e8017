package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer;

import com.ai.addx.model.JsonBean;

/**
 * The data of device answers on the data channel, for fastjson.
 */
public class CommandDataBeans {

    /** The answer to getCurCoordinate: where the camera head points, to keep as a preset. */
    public static class SaveRocker implements JsonBean {
        private String coordinate;

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }
    }
}
