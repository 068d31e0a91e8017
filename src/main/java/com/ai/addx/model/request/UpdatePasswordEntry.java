/*
 * Request body holding the current and the new password as plain strings, with no checks on
 * either; both stay null until their setters are called.
 */
package com.ai.addx.model.request;

/**
 * Changes the signed-in user's password.
 */
public class UpdatePasswordEntry extends BaseEntry {

    private String oldPassword;
    private String newPassword;

    public UpdatePasswordEntry() {
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
