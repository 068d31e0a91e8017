/*
 * Carries only the new location's name, which stays null until setLocationName is called.
 */
package com.ai.addx.model.request;

/**
 * Creates a location.
 */
public class LocationEntry extends BaseEntry {

    private String locationName;

    public LocationEntry() {
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
