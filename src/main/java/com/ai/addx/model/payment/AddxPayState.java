package com.ai.addx.model.payment;

import com.ai.addx.model.JsonBean;

/**
 * Outcome of a payment attempt as posted to the pay screens. payType says how it was paid (1
 * Alipay, 2 WeChat, 3 in-app billing); payState is the step or result reached; the error and
 * order fields describe it for reporting.
 */
public class AddxPayState implements JsonBean {

    public int payType;
    public int payState;
    public String productId;
    public String errorKey;
    public String errorInfo;
    public String errorDesc;
    public String orderInfo;

    public AddxPayState() {
    }

    public AddxPayState(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
