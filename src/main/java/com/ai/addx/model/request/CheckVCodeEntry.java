/*
 * Holds the contact the code went to and the code itself; phone is public and can be written
 * directly, whereas email and code are reached only through their accessors.
 */
package com.ai.addx.model.request;

/**
 * Checks a verification code sent to a phone number or email.
 */
public class CheckVCodeEntry extends BaseEntry {

    public String phone;
    private String email;
    private String code;

    public CheckVCodeEntry() {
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
}
