package com.ai.addx.model.request;

/**
 * Checks the signed-in user's password (before deleting the account).
 */
public class VerifyEntry extends BaseEntry {

    public String oldPassword;

    public VerifyEntry() {
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
