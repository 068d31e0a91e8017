package com.ai.addx.model;

import com.ai.addxbase.adapter.base.entity.MultiItemEntity;

/**
 * Row of the country picker: itemType 1 is a letter header (data a String), 2 a country (data a
 * CountryListResponse.Country); selected marks the chosen country.
 */
public class MultiItemCountrySelect implements JsonBean, MultiItemEntity {

    private int itemType;
    private Object data;
    private boolean selected;

    public MultiItemCountrySelect() {
    }

    public MultiItemCountrySelect(int itemType, Object data) {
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
