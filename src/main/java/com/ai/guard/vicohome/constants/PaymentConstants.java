/*
 * Groups integer codes for payment channels and payment outcomes into two annotation types. Each
 * nested interface holds its constants and, through @IntDef, can be placed on an int parameter,
 * field or return value so that lint flags values outside the listed set. Callers pass and compare
 * these plain ints rather than enum objects.
 */
package com.ai.guard.vicohome.constants;

import androidx.annotation.IntDef;

public class PaymentConstants {
    @IntDef({
       PayType.PAY_WAY_ALI,
            PayType.PAY_WAY_WECHAT,
            PayType.PAY_WAY_GOOGLE,
    })
    public @interface PayType {
        int PAY_WAY_ALI = 1;
        int PAY_WAY_WECHAT = 2;
        int PAY_WAY_GOOGLE = 3;
    }

    @IntDef({
            PayState.PAY_COMMON_USER_CANCEL,
            PayState.PAY_COMMON_SUCCESS,
            PayState.PAY_COMMON_FAILED,
            PayState.PAY_COMMON_QUERY_FAILED,
            PayState.PAY_UNKNOW_ERROR,
            PayState.PAY_GET_ORDER_INFO_ERROR,
            PayState.PAY_WECHAT_LOCAL_SUCCESS,
            PayState.PAY_WECHAT_INTERNAL_FAILED,

            PayState.PAY_GOOGLE_SUCCESS_GET_PAY_SKU,
            PayState.PAY_GOOGLE_FAILD_GET_PAY_SKU,
            PayState.PAY_GOOGLE_RESULT_ALREADY_PURCHASE,
            PayState.PAY_GOOGLE_RESULT_PRODUCT_NOT_EXIST,
            PayState.PAY_GOOGLE_READY_TO_PAY,
            PayState.PAY_GOOGLE_LOCAL_PAY_SUCESS,
            PayState.PAY_GOOGLE_UPLOAD_FAILED,

    })
    public @interface PayState {
        int PAY_COMMON_USER_CANCEL = 0;
        int PAY_COMMON_SUCCESS = 1;
        // The codes are not contiguous, because 2 and 7 are unused, so a range check such as 0 to
        // 16 would also accept values that are not states.
        int PAY_COMMON_FAILED = 3;
        int PAY_COMMON_QUERY_FAILED = 4;
        int PAY_UNKNOW_ERROR = 5;
        int PAY_GET_ORDER_INFO_ERROR = 6;
        int PAY_WECHAT_LOCAL_SUCCESS = 8;
        int PAY_WECHAT_INTERNAL_FAILED = 9;

        int PAY_GOOGLE_SUCCESS_GET_PAY_SKU = 10;
        int PAY_GOOGLE_FAILD_GET_PAY_SKU = 11;
        int PAY_GOOGLE_RESULT_ALREADY_PURCHASE = 12;
        int PAY_GOOGLE_RESULT_PRODUCT_NOT_EXIST= 13;
        int PAY_GOOGLE_READY_TO_PAY= 14;
        int PAY_GOOGLE_LOCAL_PAY_SUCESS= 15;
        int PAY_GOOGLE_UPLOAD_FAILED= 16;

    }
}
