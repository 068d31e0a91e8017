package com.ai.addx.model.request;

/**
 * Asks for a verification code to be sent to a phone number or email; loginType (1 email,
 * 2 phone) when the code is for logging in.
 */
public class VerificationCodeEntry extends BaseEntry {

    public String phone;
    private String email;
    public Integer loginType;

    public VerificationCodeEntry() {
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

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }
}
