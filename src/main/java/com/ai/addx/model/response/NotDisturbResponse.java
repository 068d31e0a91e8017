/*
 * Holds one do-not-disturb state in a nested DataBean, with all times stored as int seconds.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

/**
 * Do-not-disturb state: shield is on from timeSet for timeSlot seconds; currentTime is the
 * server time (seconds).
 */
public class NotDisturbResponse extends BaseResponse {

    public DataBean data;

    public NotDisturbResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Defaults to false when unset, which reads as do-not-disturb being off.
         */
        private boolean shield;
        private int timeSlot;
        /**
         * With timeSet 1000, timeSlot 3600 and currentTime 2000, the time left is 1000 + 3600 -
         * 2000 = 2600 seconds; a negative result means the period has ended even if shield is
         * still true.
         */
        private int timeSet;
        private int currentTime;

        public DataBean() {
        }

        public boolean isShield() {
            return shield;
        }

        public void setShield(boolean shield) {
            this.shield = shield;
        }

        public int getTimeSlot() {
            return timeSlot;
        }

        public void setTimeSlot(int timeSlot) {
            this.timeSlot = timeSlot;
        }

        public int getTimeSet() {
            return timeSet;
        }

        public void setTimeSet(int timeSet) {
            this.timeSet = timeSet;
        }

        public int getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }
    }
}
