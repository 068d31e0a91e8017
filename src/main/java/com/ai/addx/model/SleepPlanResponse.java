/*
 * Pairs the raw server list, kept in data as PlanItem objects, with the grouped DataBean shape.
 * Both classes carry the same period and start/end hour and minute fields and differ only in
 * planDay: a single boxed day in PlanItem and a list of days in DataBean. Nothing here converts
 * between them or checks hours, minutes or days, so that work and its rules rest with the callers.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep schedule of a device. The server lists one PlanItem per plan and weekday; the app
 * groups them by period into DataBeans that hold all the plan's days.
 */
public class SleepPlanResponse extends BaseResponse {

    /**
     * Public and also behind accessors; null until set, and a list passed to setData is stored as
     * given.
     */
    public List<PlanItem> data;

    public List<PlanItem> getData() {
        return data;
    }

    public void setData(List<PlanItem> data) {
        this.data = data;
    }

    /** One weekday of one plan, as the server sends it. */
    public static class PlanItem implements JsonBean {
        private int period;
        /**
         * Boxed, so an unset day stays null rather than reading as 0; unbox only after a null
         * check.
         */
        private Integer planDay;
        private int startHour;
        private int startMinute;
        private int endHour;
        private int endMinute;

        public PlanItem() {
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public Integer getPlanDay() {
            return planDay;
        }

        public void setPlanDay(Integer planDay) {
            this.planDay = planDay;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }
    }

    /** One plan (period is its id) with all its weekdays. */
    public static class DataBean implements JsonBean {
        /**
         * For example, a DataBean with period 1 and planDay [1, 2] holds the same times as two
         * PlanItems of period 1, one with planDay 1 and one with planDay 2.
         */
        private int period;
        /**
         * Starts as an empty ArrayList, so days can be added to a new DataBean without a null
         * check; setPlanDay replaces the list outright and can put null back.
         */
        private List<Integer> planDay = new ArrayList<>();
        private int startHour;
        private int startMinute;
        private int endHour;
        private int endMinute;

        public DataBean() {
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public List<Integer> getPlanDay() {
            return planDay;
        }

        public void setPlanDay(List<Integer> planDay) {
            this.planDay = planDay;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }
    }
}
