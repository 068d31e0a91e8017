package com.ai.addx.model;

import com.ai.addxbase.adapter.base.entity.MultiItemEntity;

/**
 * Row of the camera list: itemType picks the layout (1 normal, 3 split view) and data is the
 * DeviceBean shown.
 */
public class MultiItemDevice implements JsonBean, MultiItemEntity {

    private int itemType;
    private Object data;

    public MultiItemDevice() {
    }

    public MultiItemDevice(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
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
