/*
 * Reply shape: BaseResponse gives result and msg, and data wraps a list of platform names under
 * list.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply listing the voice-assistant platforms linked to the account.
 */
public class AccountLinkedResponse extends BaseResponse {

    public DataBean data;

    public AccountLinkedResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested wrapper so the names sit one level down, under data.list; if list was never set its
     * getter returns null, not an empty list.
     */
    public static class DataBean implements JsonBean {

        private List<String> list;

        public DataBean() {
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
