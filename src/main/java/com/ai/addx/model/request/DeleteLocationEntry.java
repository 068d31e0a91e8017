/*
 * Carries only the numeric id of the location; the int constructor sets it, otherwise it reads 0
 * until setId runs.
 */
package com.ai.addx.model.request;

/**
 * Deletes a location.
 */
public class DeleteLocationEntry extends BaseEntry {

    private int id;

    public DeleteLocationEntry() {
    }

    public DeleteLocationEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
