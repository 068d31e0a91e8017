/*
 * Adds a data payload to BaseResponse for an exchange-code reply, where DataBean holds the plan
 * name, its ProductBean and a list of feature rows. Every class here is a plain bean with a
 * no-argument constructor and getter/setter pairs. Nothing is checked, defaulted or copied, so any
 * part the reply lacks stays null.
 */
package com.ai.addx.model;

import com.ai.addx.model.response.BaseResponse;

import java.util.List;

/**
 * Reply describing what a redeemed exchange code grants: a plan name, its product and the plan's
 * features.
 */
public class ExchangeCodeDetail extends BaseResponse {

    /**
     * Public as well as behind getData and setData, so it can be read or replaced either way; null
     * until set.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {
        private String name;
        private ProductBean product;
        /**
         * Stored as given without a copy, and null when never set, so callers must handle null as
         * well as an empty list.
         */
        private List<TierTermListBean> tierDescribeList;

        public DataBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public List<TierTermListBean> getTierDescribeList() {
            return tierDescribeList;
        }

        public void setTierDescribeList(List<TierTermListBean> tierDescribeList) {
            this.tierDescribeList = tierDescribeList;
        }

        /** One feature of the plan: title, optional description and icon URL. */
        public static class TierTermListBean implements JsonBean {
            private String title;
            private String describe;
            private String url;

            public TierTermListBean() {
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
