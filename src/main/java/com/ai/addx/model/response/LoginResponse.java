/*
 * Wraps the signed-in user's UserBean as the reply's data; null until set through the field or
 * setData.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.UserBean;

/**
 * Reply to a login.
 */
public class LoginResponse extends BaseResponse {

    public UserBean data;

    public LoginResponse() {
    }

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
