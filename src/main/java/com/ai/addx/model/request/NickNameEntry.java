/*
 * Carries just the new display name, which stays null until setName runs.
 */
package com.ai.addx.model.request;

/**
 * Renames the signed-in user.
 */
public class NickNameEntry extends BaseEntry {

    private String name;

    public NickNameEntry() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
