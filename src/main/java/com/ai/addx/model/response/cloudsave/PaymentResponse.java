/*
 * Holds payment records as a nested PaymentData with a list of PaymentItem; the items carry no
 * fields, so only whether the list exists and how long it is can be read.
 */
package com.ai.addx.model.response.cloudsave;

import com.ai.addx.model.JsonBean;
import com.ai.addx.model.response.BaseResponse;

import java.util.List;

/**
 * Reply with payment records.
 */
public class PaymentResponse extends BaseResponse {

    public PaymentData data;

    public PaymentResponse() {
    }

    public PaymentData getData() {
        return data;
    }

    public void setData(PaymentData data) {
        this.data = data;
    }

    public static class PaymentData implements JsonBean {

        /**
         * Null until set; its length is the number of records.
         */
        private List<PaymentItem> list;

        public PaymentData() {
        }

        public List<PaymentItem> getList() {
            return list;
        }

        public void setList(List<PaymentItem> list) {
            this.list = list;
        }

        /** The app reads none of its members; kept for the reply's shape. */
        public static class PaymentItem implements JsonBean {

            public PaymentItem() {
            }
        }
    }
}
