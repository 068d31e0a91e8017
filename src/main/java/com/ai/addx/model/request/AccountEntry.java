/*
 * Carries the login fields as a mutable request body; phone, code and loginType are public and can
 * be written directly as well as through their setters, while email and password are reached only
 * through accessors.
 */
package com.ai.addx.model.request;

/**
 * Login request: phone or email, password and/or verification code. loginType (1 email,
 * 2 phone) is sent only when a code is given.
 */
public class AccountEntry extends BaseEntry {

    public String phone;
    private String email;
    private String password;
    public String code;
    /**
     * Integer rather than int, so it can remain null, the state the class comment ties to logins
     * without a code; an int would always hold 0.
     */
    public Integer loginType;

    public AccountEntry() {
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }
}
