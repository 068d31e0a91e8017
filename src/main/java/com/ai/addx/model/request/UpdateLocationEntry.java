/*
 * Request body for renaming a location, naming it by numeric id alongside an admin id and the new
 * name.
 */
package com.ai.addx.model.request;

/**
 * Renames a location.
 */
public class UpdateLocationEntry extends BaseEntry {

    /**
     * id and adminId are primitives, so an unset one reads 0 rather than null.
     */
    private int id;
    private int adminId;
    private String locationName;

    public UpdateLocationEntry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
