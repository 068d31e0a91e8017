package com.ai.addx.model;

/**
 * One active filter of the event library: its kind and what it filters on (a DeviceBean or
 * ZoneBean for DEVICE, a String otherwise).
 */
public class FilterItemBean implements JsonBean {

    private FilterType filterType;
    private Object data;

    public FilterItemBean() {
    }

    public FilterItemBean(FilterType filterType, Object data) {
        this.filterType = filterType;
        this.data = data;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
