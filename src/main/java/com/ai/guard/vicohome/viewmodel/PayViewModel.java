package com.ai.guard.vicohome.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.payment.AddxPayState;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.GooglePurchaseEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.ProductDescResponse;
import com.ai.addx.model.response.TierListResponseV2;
import com.ai.addx.model.response.cloudsave.UserVipResponse;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxvideo.addxvideoplay.LiveHelper;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.constants.PaymentConstants;
import com.ai.guard.vicohome.manager.GooglePayHelper;
import com.ai.guard.vicohome.manager.WeChatPayHelper;
import com.android.billingclient.api.Purchase;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The cloud-storage plan of the signed-in user and its purchases. sUserInfo and mPayResultState are shared by
 * every screen that shows the plan (and by SharePreManager's VIP checks), so they are static.
 * Purchases go through Google Play billing (GooglePayHelper); a purchase counts only once the server has
 * checked it (pay/googleVerify) and the plan reloaded from the server says so. Alipay and WeChat Pay are not
 * part of this build: asking for them reports a failed payment.
 */
public class PayViewModel extends RxViewModel {
    private static final String TAG = "PayViewModel";
    /** The user's VIP plan as last loaded; null until it is. */
    public static MutableLiveData<UserVipResponse.DataBean> sUserInfo = new MutableLiveData<>();
    /** The outcome of the last purchase. */
    public static MutableLiveData<AddxPayState> mPayResultState = new MutableLiveData<>();
    /** The product a Google Play purchase is running for (read by GooglePayHelper). */
    public static String buyingProductId;

    /** LOADING while the phone's own Play purchases are looked up, then SUCCESS or ERROR with them. */
    public final MutableLiveData<Pair<RxViewModel.State, ArrayList<Purchase>>> mLocalQueryState = new MutableLiveData<>();
    public final MutableLiveData<List<TierListResponseV2.DataBean.TierBean>> mTierListLiveData = new MutableLiveData<>();
    /** true when the free plan was received, false when that failed. */
    public final MutableLiveData<Boolean> mGetFreeLiveData = new MutableLiveData<>();
    public final MutableLiveData<ProductDescResponse.DataBean> mProductDescLiveData = new MutableLiveData<>();

    public PayViewModel(@NonNull Application application) {
        super(application);
    }

    /** Loads the user's plan into sUserInfo. */
    public void getUserVipPlanInfo() {
        addSubscription(ApiClient.getInstance().getUserVipInfo(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserVipResponse>() {
                    @Override
                    public void doOnNext(UserVipResponse response) {
                        if (response.getResult() >= 0 && response.data != null) {
                            sUserInfo.setValue(response.data);
                        }
                    }
                }));
    }

    /** Loads the plans on sale into mTierListLiveData. */
    public void getTierList() {
        addSubscription(ApiClient.getInstance().getTierList(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TierListResponseV2>() {
                    @Override
                    public void doOnNext(TierListResponseV2 response) {
                        if (response.getResult() >= 0 && response.getData() != null
                                && response.getData().getTierList() != null
                                && !response.getData().getTierList().isEmpty()) {
                            mTierListLiveData.setValue(response.getData().getTierList());
                        }
                    }
                }));
    }

    /** Loads the product statement texts into mProductDescLiveData. */
    public void getProductDesc() {
        addSubscription(ApiClient.getInstance().getProductDesc(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ProductDescResponse>() {
                    @Override
                    public void doOnNext(ProductDescResponse response) {
                        if (response.getResult() >= 0 && response.data != null) {
                            mProductDescLiveData.setValue(response.data);
                        }
                    }
                }));
    }

    /** Claims the free plan for the user; the outcome goes to mGetFreeLiveData, and on success the plan is reloaded. */
    public void getFreeVip(Activity activity) {
        addSubscription(ApiClient.getInstance().receiveFreeTier(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        boolean success = response.getResult() >= 0;
                        mGetFreeLiveData.setValue(success);
                        if (success) {
                            getUserVipPlanInfo();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mGetFreeLiveData.setValue(false);
                    }
                }));
    }

    /** Starts a one-off Google Play purchase of the product (its Play sku is the product id). */
    public void startGooglePay(String productId, GooglePayHelper.CallBack callBack) {
        buyingProductId = productId;
        GooglePayHelper.getInstance().startPayByProductId(productId, callBack);
    }

    /** Starts a Google Play subscription to the product. */
    public void startGoogleSubscription(String productId, GooglePayHelper.CallBack callBack) {
        buyingProductId = productId;
        GooglePayHelper.getInstance().startSubscriptionByProductId(productId, callBack);
    }

    /** The product was found in Play (state 10): opens Play's purchase sheet for it. */
    public void getGooglePayOrder(Activity activity) {
        GooglePayHelper helper = GooglePayHelper.getInstance();
        if (activity == null || helper.mGoogleProductDetail == null) {
            postState(PaymentConstants.PayType.PAY_WAY_GOOGLE, PaymentConstants.PayState.PAY_GET_ORDER_INFO_ERROR,
                    "no product detail to buy");
            return;
        }
        helper.buyProduct(activity, helper.mGoogleProductDetail);
    }

    /**
     * Play accepted the purchase (state 15): the server checks and applies it. Success (state 1) is
     * posted only when the server confirms; otherwise state 16 (upload failed).
     */
    public void refreshGooglePayInfoWhenLocalPaySuccess(Activity activity) {
        GooglePayHelper helper = GooglePayHelper.getInstance();
        Purchase purchase = helper.mPurchase;
        if (purchase == null) {
            postState(PaymentConstants.PayType.PAY_WAY_GOOGLE, PaymentConstants.PayState.PAY_GOOGLE_UPLOAD_FAILED,
                    "no purchase to upload");
            return;
        }
        addSubscription(verify(purchase, helper.mCurrentIsSubscription)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (response.getResult() >= 0) {
                            postState(PaymentConstants.PayType.PAY_WAY_GOOGLE, PaymentConstants.PayState.PAY_COMMON_SUCCESS, null);
                        } else {
                            postState(PaymentConstants.PayType.PAY_WAY_GOOGLE, PaymentConstants.PayState.PAY_GOOGLE_UPLOAD_FAILED,
                                    "server result " + response.getResult());
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        postState(PaymentConstants.PayType.PAY_WAY_GOOGLE, PaymentConstants.PayState.PAY_GOOGLE_UPLOAD_FAILED,
                                String.valueOf(e));
                    }
                }));
    }

    /**
     * Hands the Play purchases kept on the phone (bought but perhaps never confirmed by the server) to the
     * server again. mLocalQueryState goes LOADING, then SUCCESS with the purchases once they were sent, or
     * ERROR when Play cannot tell (not reachable); when Play becomes reachable later, the query runs then.
     */
    public void queryLocalGooglePurchase(Activity activity) {
        mLocalQueryState.setValue(new Pair<>(RxViewModel.State.LOADING, null));
        final GooglePayHelper helper = GooglePayHelper.getInstance();
        ArrayList<Purchase> purchases = helper.queryPurchaseList(() -> uploadLocalPurchases(helper.queryPurchaseList(null)));
        if (purchases == null) {
            mLocalQueryState.postValue(new Pair<>(RxViewModel.State.ERROR, new ArrayList<Purchase>()));
        } else {
            uploadLocalPurchases(purchases);
        }
    }

    private void uploadLocalPurchases(ArrayList<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            mLocalQueryState.postValue(new Pair<>(RxViewModel.State.SUCCESS,
                    purchases == null ? new ArrayList<Purchase>() : purchases));
            return;
        }
        List<Observable<BaseResponse>> uploads = new ArrayList<>();
        for (Purchase purchase : purchases) {
            uploads.add(verify(purchase, purchase.isAutoRenewing()));
        }
        addSubscription(Observable.concat(Observable.from(uploads))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<BaseResponse>>() {
                    @Override
                    public void doOnNext(List<BaseResponse> responses) {
                        mLocalQueryState.setValue(new Pair<>(RxViewModel.State.SUCCESS, purchases));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mLocalQueryState.setValue(new Pair<>(RxViewModel.State.ERROR, purchases));
                    }
                }));
    }

    private Observable<BaseResponse> verify(Purchase purchase, boolean subscription) {
        GooglePurchaseEntry entry = new GooglePurchaseEntry();
        List<String> skus = purchase.getSkus();
        entry.setProductId(skus == null || skus.isEmpty() ? buyingProductId : skus.get(0));
        entry.setPurchaseToken(purchase.getPurchaseToken());
        entry.setOrderId(purchase.getOrderId());
        entry.setSubscription(subscription);
        return ApiClient.getInstance().verifyGooglePurchase(entry);
    }

    /** Alipay is not part of this build: reported as a failed payment. */
    public void getAliPayPaymentInfo(Activity activity, int productId) {
        buyingProductId = String.valueOf(productId);
        ToastUtils.showShort(R.string.payment_pay_failed);
        postState(PaymentConstants.PayType.PAY_WAY_ALI, PaymentConstants.PayState.PAY_UNKNOW_ERROR, "alipay unavailable");
    }

    /**
     * WeChat Pay is not part of this build: reported as a failed payment, after telling the user that WeChat
     * is missing when its app is not installed.
     */
    public void getWeChatPayInfo(Activity activity, int productId) {
        buyingProductId = String.valueOf(productId);
        if (!WeChatPayHelper.getInstance().mWXApi.isWXAppInstalled()) {
            LiveHelper.Companion.showUnSupportPayDialog(activity, null);
        } else {
            ToastUtils.showShort(R.string.payment_pay_failed);
        }
        postState(PaymentConstants.PayType.PAY_WAY_WECHAT, PaymentConstants.PayState.PAY_WECHAT_INTERNAL_FAILED, "wechat pay unavailable");
    }

    /**
     * WeChat reported a local success (state 8); without WeChat Pay there is no order to confirm, so the
     * payment counts as failed.
     */
    public void getWeChatPayResult(Activity activity) {
        postState(PaymentConstants.PayType.PAY_WAY_WECHAT, PaymentConstants.PayState.PAY_COMMON_FAILED, "wechat pay unavailable");
    }

    private static void postState(int payType, int payState, String errorDesc) {
        AddxPayState state = new AddxPayState(payType);
        state.payState = payState;
        state.productId = buyingProductId;
        state.errorDesc = errorDesc;
        LogUtils.d(TAG, "pay state " + payState + " (" + errorDesc + ")");
        mPayResultState.postValue(state);
    }
}
