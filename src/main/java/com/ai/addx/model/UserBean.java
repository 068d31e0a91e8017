package com.ai.addx.model;

/**
 * The signed-in user as the server returns it at login. phone is read and written directly by the
 * account screens.
 */
public class UserBean implements JsonBean {

    private int id;
    private String name;
    private String email;
    public String phone;
    private String account;
    private TokenBean token;

    public UserBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    /** The session token the server expects on every later request. */
    public static class TokenBean implements JsonBean {
        private String token;

        public TokenBean() {
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
