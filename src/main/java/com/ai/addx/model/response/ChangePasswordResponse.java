package com.ai.addx.model.response;

import com.ai.addx.model.UserBean;

/**
 * Reply to a password change, with the updated user.
 */
public class ChangePasswordResponse extends BaseResponse {

    public UserBean data;

    public ChangePasswordResponse() {
    }

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
