package com.ai.addx.model;

/**
 * What is kept about the signed-in account: the login state (1 signed in, 0 or below signed out)
 * and the user.
 */
public class LoginInfoBean implements JsonBean {

    private int state;
    private UserBean user;

    public LoginInfoBean() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
