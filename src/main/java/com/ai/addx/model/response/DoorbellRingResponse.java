/*
 * Reply listing ringtones: data holds the current ringKey and a list of RingBean, each a key and a
 * name. A caller finds the current tone by matching ringKey against each RingBean's key.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply with the ringtones a doorbell can play and the key of the one it plays now.
 */
public class DoorbellRingResponse extends BaseResponse {

    public DataBean data;

    public DoorbellRingResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * A primitive int, so if it was never set it reads 0, and 0 then matches any RingBean
         * whose key is 0.
         */
        private int ringKey;
        private List<RingBean> list;

        public DataBean() {
        }

        public int getRingKey() {
            return ringKey;
        }

        public void setRingKey(int ringKey) {
            this.ringKey = ringKey;
        }

        public List<RingBean> getList() {
            return list;
        }

        public void setList(List<RingBean> list) {
            this.list = list;
        }
    }

    /** One ringtone: its key and its display name. */
    public static class RingBean implements JsonBean {

        /**
         * The value that DataBean.ringKey names; with ringKey 2 and keys 1, 2 and 3, the entry
         * with key 2 is the one playing.
         */
        private int key;
        private String name;

        public RingBean() {
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
