package com.ai.addx.model;

/**
 * A place devices are grouped under ("Living room"). selected is the UI selection; localData marks
 * an entry that exists only on the phone, not on the server.
 */
public class LocationBean implements JsonBean {

    private int id;
    private String locationName;
    private boolean selected;
    private boolean localData;

    public LocationBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Same as setSelected. */
    public void setSelect(boolean select) {
        this.selected = select;
    }

    public boolean isLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }
}
