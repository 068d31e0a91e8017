/*
 * Holds a device's saved pan-tilt presets: a nested DataBean lists PreLocationBean entries, each
 * with an int id, a display name and the target coordinate.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the preset positions of a pan-tilt device.
 */
public class PreLocationResponse extends BaseResponse {

    public DataBean data;

    public PreLocationResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Null until set, so a caller that treats "no presets" the same way must check for both
         * null and an empty list.
         */
        private List<PreLocationBean> list;

        public DataBean() {
        }

        public List<PreLocationBean> getList() {
            return list;
        }

        public void setList(List<PreLocationBean> list) {
            this.list = list;
        }

        /**
         * One preset: its id, name and the coordinate the device turns to.
         */
        public static class PreLocationBean implements JsonBean {

            /**
             * Defaults to 0 when unset; nothing in this class keeps ids unique across the list.
             */
            private int id;
            private String rotationPointName;
            /**
             * Kept as an opaque string that this class neither parses nor checks.
             */
            private String coordinate;

            public PreLocationBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRotationPointName() {
                return rotationPointName;
            }

            public void setRotationPointName(String rotationPointName) {
                this.rotationPointName = rotationPointName;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }
        }
    }
}
