package com.ai.addx.model.request;

/**
 * Sets a new password for a forgotten one: the account's e-mail address or phone number, the code
 * sent to it and the new password.
 */
public class ResetPasswordEntry extends BaseEntry {

    public String phone;
    private String email;
    private String code;
    private String password;

    public ResetPasswordEntry() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
