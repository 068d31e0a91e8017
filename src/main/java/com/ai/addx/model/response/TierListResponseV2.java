/*
 * Describes the cloud-storage plans: the reply's DataBean holds a list of TierBean, one per plan.
 * Each plan has an int id, a subhead, the id of the product picked by default, three ProductBean
 * lists split by kind (common, sub, upgrade) and a list of feature entries made of title,
 * description and url strings.
 */
package com.ai.addx.model.response;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.ProductBean;

import java.util.List;

/**
 * Reply listing the cloud-storage plans and their products.
 */
public class TierListResponseV2 extends BaseResponse {

    public DataBean data;

    public TierListResponseV2() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements JsonBean {

        /**
         * Kept in the order received; null until set.
         */
        private List<TierBean> tierList;

        public DataBean() {
        }

        public List<TierBean> getTierList() {
            return tierList;
        }

        public void setTierList(List<TierBean> tierList) {
            this.tierList = tierList;
        }

        /**
         * One plan: id, name shown (subhead), products and features.
         */
        public static class TierBean implements JsonBean {

            private int id;
            private String subhead;
            /**
             * An int, not a ProductBean, and nothing here says which of the three lists holds it,
             * so a lookup must search all three; it defaults to 0 when unset.
             */
            private int defaultProductId;
            /**
             * Spelled commom in the field and in both accessors; renaming one without the others
             * splits them apart.
             */
            private List<ProductBean> commomProductList;
            /**
             * The three product lists are independent, and any of them may be null, so a caller
             * showing every product must null-check each one.
             */
            private List<ProductBean> subProductList;
            private List<ProductBean> upgradeProductList;
            /**
             * One TierDescribeListBean per feature line listed for the plan; null until set.
             */
            private List<TierDescribeListBean> tierDescribeList;

            public TierBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubhead() {
                return subhead;
            }

            public void setSubhead(String subhead) {
                this.subhead = subhead;
            }

            public int getDefaultProductId() {
                return defaultProductId;
            }

            public void setDefaultProductId(int defaultProductId) {
                this.defaultProductId = defaultProductId;
            }

            public List<ProductBean> getCommomProductList() {
                return commomProductList;
            }

            public void setCommomProductList(List<ProductBean> commomProductList) {
                this.commomProductList = commomProductList;
            }

            public List<ProductBean> getSubProductList() {
                return subProductList;
            }

            public void setSubProductList(List<ProductBean> subProductList) {
                this.subProductList = subProductList;
            }

            public List<ProductBean> getUpgradeProductList() {
                return upgradeProductList;
            }

            public void setUpgradeProductList(List<ProductBean> upgradeProductList) {
                this.upgradeProductList = upgradeProductList;
            }

            public List<TierDescribeListBean> getTierDescribeList() {
                return tierDescribeList;
            }

            public void setTierDescribeList(List<TierDescribeListBean> tierDescribeList) {
                this.tierDescribeList = tierDescribeList;
            }

            /**
             * A feature entry made of three strings, any of which may be null.
             */
            public static class TierDescribeListBean implements JsonBean {

                private String title;
                private String describe;
                /**
                 * Stored as text; this class does not check or parse it.
                 */
                private String url;

                public TierDescribeListBean() {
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
}
