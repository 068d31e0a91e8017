package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;

import java.util.List;

/**
 * Reply with the statement texts shown under a cloud-storage product, one list of paragraphs per
 * product type: one-off purchase (common), subscription (sub) and upgrade (upgrade; may hold the
 * placeholders ${fromTier}, ${toTier} and ${month}).
 */
public class ProductDescResponse extends BaseResponse {

    public DataBean data;

    public ProductDescResponse() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        public List<String> common;
        public List<String> sub;
        public List<String> upgrade;

        public DataBean() {
        }
    }
}
