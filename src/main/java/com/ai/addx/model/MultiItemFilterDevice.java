/*
 * Pairs a layout code with an untyped payload. Unlike MultiItemDevice it does not implement
 * MultiItemEntity, so getItemType is a plain getter, and callers must cast data themselves.
 */
package com.ai.addx.model;

/**
 * Row of the filter chip list; data is the FilterItemBean shown.
 */
public class MultiItemFilterDevice implements JsonBean {

    private int itemType;
    private Object data;

    public MultiItemFilterDevice() {
    }

    public MultiItemFilterDevice(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
