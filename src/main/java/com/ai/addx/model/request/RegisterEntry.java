package com.ai.addx.model.request;

/**
 * Creates an account: the e-mail address or phone number checked with the sign-up code, that code,
 * the user's name, the chosen password and the country (ISO code) of the account's region.
 */
public class RegisterEntry extends BaseEntry {

    public String phone;
    private String email;
    private String code;
    private String name;
    private String password;
    private String countryNo;

    public RegisterEntry() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryNo() {
        return countryNo;
    }

    public void setCountryNo(String countryNo) {
        this.countryNo = countryNo;
    }
}
