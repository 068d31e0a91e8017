/*
 * Wraps one Play Billing client in a lazily created singleton and reports each payment step by
 * posting an AddxPayState to PayViewModel.mPayResultState. A purchase starts with
 * startPayByProductId or startSubscriptionByProductId: connectService opens the client, the
 * runnable posts state 14 and queryGoogleProductId caches the first matching SkuDetails in
 * mGoogleProductDetail. buyProduct then opens the billing flow, and its result arrives in
 * onPurchasesUpdated, which sends each purchase to handlePurchase for acknowledgement.
 * onAcknowledgePurchaseResponse posts state 15 on success. The connection is opened on demand by
 * the start methods and by queryPurchaseList, and the client is built once in the private
 * constructor.
 */
package com.ai.guard.vicohome.manager;

import android.app.Activity;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.payment.AddxPayState;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.utils.NodeUtils;
import com.ai.guard.vicohome.viewmodel.PayViewModel;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GooglePayHelper implements PurchasesUpdatedListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener {

    private static final String TAG = "GooglePayHelper";
    /**
     * Single shared instance, created by the first getInstance call and kept for the life of the
     * process.
     */
    private static GooglePayHelper sInstance;
    /**
     * First SkuDetails from the last successful query; onAcknowledgePurchaseResponse reports it as
     * orderInfo.
     */
    public SkuDetails mGoogleProductDetail;
    private BillingClient billingClient;

    /**
     * Creates the instance on the first call, which also builds the billing client; later calls
     * return that same object.
     */
    public static GooglePayHelper getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePayHelper();
        }
        return sInstance;
    }

    /**
     * Cache for queryPurchaseList; once it holds any entry, later calls return it without querying
     * the client again.
     */
    private ArrayList<Purchase> mPurchaseList = new ArrayList<>();

    /**
     * Last purchase passed to acknowledgePurchase by handlePurchase or localHandlePurchase.
     */
    public Purchase mPurchase;

    /**
     * Set by queryGoogleProductId to the type of the last product looked up: true for SUBS, false
     * for INAPP.
     */
    public boolean mCurrentIsSubscription;

    private GooglePayHelper() {
        // Registers this object as the purchase listener, so every billing flow result comes back
        // to onPurchasesUpdated. The client is only built here; it stays unconnected until
        // connectService runs.
        billingClient = BillingClient.newBuilder(MyApp.getInstance()).setListener(this).enablePendingPurchases().build();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Every posted state carries the product id that PayViewModel marks as being bought.
        AddxPayState addxPayState = new AddxPayState(3);
        addxPayState.productId = PayViewModel.buyingProductId;
        LogUtils.df(TAG, "onPurchasesUpdated : code %s , msg %s ", billingResult.getResponseCode(), billingResult.getDebugMessage());
        int i = billingResult.getResponseCode();
        // A success posts nothing here; the success state is posted later, after acknowledgement.
        // An OK code with a null list falls through to the generic failure branch.
        if (i == BillingClient.BillingResponseCode.OK && (list != null)) {

            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }

        } else if (i == BillingClient.BillingResponseCode.USER_CANCELED) {
            addxPayState.payState = 0;
            addxPayState.errorDesc = "Google取消支付";
            // errorInfo holds the response code as decimal text, and the three branches below do
            // the same.
            addxPayState.errorInfo = billingResult.getResponseCode() + "";
            PayViewModel.mPayResultState.postValue(addxPayState);
        } else if (i == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            addxPayState.errorDesc = "Google重复购买";
            addxPayState.payState = 12;
            addxPayState.errorInfo = billingResult.getResponseCode() + "";
            PayViewModel.mPayResultState.postValue(addxPayState);
        } else if (i == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            addxPayState.errorDesc = "Google商品不存在";
            addxPayState.payState = 13;
            addxPayState.errorInfo = billingResult.getResponseCode() + "";
            PayViewModel.mPayResultState.postValue(addxPayState);
        } else {
            addxPayState.errorDesc = "Google支付失败";
            addxPayState.payState = 3;
            addxPayState.errorInfo = billingResult.getResponseCode() + "";
            PayViewModel.mPayResultState.postValue(addxPayState);
        }
    }

    /**
     * Nothing happens unless the connection succeeds; callBack hears the setup code either way. On
     * success, state 14 is posted before the in-app product lookup starts.
     */
    public void startPayByProductId(String productId, CallBack callBack) {
        connectService(() -> {
            AddxPayState addxPayState = new AddxPayState(3);
            addxPayState.payState = 14;
            PayViewModel.mPayResultState.postValue(addxPayState);
            queryGoogleProductId(productId, false);
        }, callBack);
    }

    /**
     * Same as startPayByProductId, except that the lookup uses the SUBS type.
     */
    public void startSubscriptionByProductId(String productId, CallBack callBack) {
        connectService(() -> {
            AddxPayState addxPayState = new AddxPayState(3);
            addxPayState.payState = 14;
            PayViewModel.mPayResultState.postValue(addxPayState);
            queryGoogleProductId(productId, true);
        }, callBack);
    }

    private void connectService(Runnable r) {
        connectService(r, null);
    }

    private void connectService(Runnable r, CallBack c) {
        // The runnable and callback are held only weakly, so the listener below runs them only if
        // they are still reachable when setup finishes.
        WeakReference<Runnable> runnableWeakReference = new WeakReference<>(r);
        WeakReference finalObjCallback = null;
        if (c != null) {
            finalObjCallback = new WeakReference(c);
        }
        WeakReference finalObjCallback1 = finalObjCallback;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.df(TAG, "code : %s , detail info : %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
                // The callback gets the setup code before the runnable, whether the setup
                // succeeded or failed.
                if (finalObjCallback1 != null && finalObjCallback1.get() != null) {
                    ((CallBack) finalObjCallback1.get()).onTrack(billingResult.getResponseCode());
                }
                // The runnable runs only on an OK setup; on any other code the payment steps stop
                // here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//如果成功，就认为service以及准备好了
                    if (runnableWeakReference.get() != null) {
                        runnableWeakReference.get().run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the next connectService call starts a new
                // connection.
                LogUtils.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }


    /**
     * 查询未过期的一次性购买和自动续订的订阅，结果缓存在 mPurchaseList 中
     */
    public ArrayList<Purchase> queryPurchaseList(Runnable r) {
        LogUtils.d(TAG, "queryPurchaseList 1");
        // China endpoints skip Google purchases entirely, so callers receive null.
        if (NodeUtils.isChinaUrl(MyApp.getInstance())) {
            return null;
        }
        if (mPurchaseList.size() > 0) {
            return mPurchaseList;
        }
        // When the client is not ready, this only starts a connection that runs r on success and
        // returns null now; the caller is expected to run the query again from r.
        if (!billingClient.isReady()) {
            connectService(r);
            return null;
        }
        mPurchaseList.clear();
        LogUtils.d(TAG, "queryPurchaseList 2");
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // If the in-app query fails, null is returned and the cache stays empty.
        if (purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogUtils.d(TAG, "queryPurchaseList service not connect");
            return null;
        }
        LogUtils.df(TAG, "queryPurchaseList 3 %s", purchasesResult.getPurchasesList().size());
        for (Purchase purchase : purchasesResult.getPurchasesList()) {
            LogUtils.df(TAG, "all things in purchase : %s", purchase.toString());
            // From the INAPP results, keeps only non-auto-renewing purchases that are PURCHASED or
            // UNSPECIFIED_STATE; pending ones are left out.
            if (!purchase.isAutoRenewing() && ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) || (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE))) {
                mPurchaseList.add(purchase);
            }
        }
        Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (subscriptionResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogUtils.d(TAG, "queryPurchaseList service not connect");
            // A failed subscription query still returns the in-app entries collected above.
            return mPurchaseList;
        }
        for (Purchase purchase : subscriptionResult.getPurchasesList()) {
            LogUtils.df(TAG, "all things in purchase : %s", purchase.toString());
            // From the SUBS results, keeps only auto-renewing purchases in the same two states.
            if (purchase.isAutoRenewing() && ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) || (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE))) {
                mPurchaseList.add(purchase);
            }
        }
        return mPurchaseList;
    }

    private void queryGoogleProductId(String productId, boolean isSubscription) {
        LogUtils.df(TAG, "productId : %s  isSubscription : %s", productId, isSubscription);
        mCurrentIsSubscription = isSubscription;
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP);
        // The lookup finishes asynchronously and reports its outcome as state 10 on success or 11
        // on failure. It assumes skuDetailsList is non-null whenever the code is OK.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            LogUtils.df(TAG, "skuDetailsList = : %s   , code : %s", skuDetailsList != null ? skuDetailsList.size() : 0, billingResult.getResponseCode());
            AddxPayState addxPayState = new AddxPayState(3);
            addxPayState.productId = PayViewModel.buyingProductId;
            //查询服务器返回成功
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList.size() > 0) {
                    // Only the first match is kept; one id is queried, so at most one is expected.
                    mGoogleProductDetail = skuDetailsList.get(0);
                    addxPayState.payState = 10;
                    addxPayState.orderInfo = mGoogleProductDetail.toString();
                    PayViewModel.mPayResultState.postValue(addxPayState);
                } else {
                    LogUtils.df(TAG, "queryGoogleProductId failed : %s", billingResult.getResponseCode());
                    addxPayState.payState = 11;
                    // An OK code with an empty list yields errorInfo "billing_result_code_0"-style
                    // text, which sets it apart from the non-OK branch, where errorInfo is the
                    // whole BillingResult text.
                    addxPayState.errorInfo = "billing_result_code_" + billingResult.getResponseCode();
                    addxPayState.errorDesc = "product list is empty code :" + billingResult.getResponseCode();
                    PayViewModel.mPayResultState.postValue(addxPayState);
                }
            } else {
                addxPayState.payState = 11;
                addxPayState.errorInfo = billingResult.toString();
                addxPayState.errorDesc = "queryGoogleProductId failed :" + billingResult.getResponseCode();
                PayViewModel.mPayResultState.postValue(addxPayState);
            }
        });
    }

    /**
     * Opens the billing UI for the given product; the outcome is not returned here but delivered
     * to onPurchasesUpdated.
     */
    public void buyProduct(Activity activity, SkuDetails product) {
        LogUtils.df(TAG, "buyProduct : %s", product.toString());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(product).build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }


    /**
     * Consumes only PURCHASED purchases, which lets an in-app product be bought again; pending
     * ones are ignored, and the result only reaches onConsumeResponse, which logs it.
     */
    public void consumePurchase(Purchase purchase) {
        LogUtils.df(TAG, "handlePurchase purchase detail : %s", purchase.toString());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, this);
        }
    }

    /**
     * Acknowledges only PURCHASED purchases, so pending ones post no state here. The result goes
     * to this object's onAcknowledgePurchaseResponse, which posts state 15.
     */
    private void handlePurchase(Purchase purchase) {
        LogUtils.df(TAG, "handlePurchase purchase detail : %s", purchase.toString());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mPurchase = purchase;
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    /**
     * Same as handlePurchase, but the caller's listener receives the acknowledgement, so this
     * class posts no state 15 for it.
     */
    public void localHandlePurchase(Purchase purchase, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        LogUtils.df(TAG, "handlePurchase purchase detail : %s", purchase.toString());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mPurchase = purchase;
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }


    public void release() {

    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
        LogUtils.df(TAG, "google pay result code : %s ", billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtils.d(TAG, "consume success");
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        LogUtils.df(TAG, "google pay or sub result,code = %s  ,   billingResult = %s",billingResult.getResponseCode(),billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AddxPayState addxPayState = new AddxPayState(3);
            addxPayState.payState = 15;
            addxPayState.productId = PayViewModel.buyingProductId;
            if (mGoogleProductDetail != null) {
                addxPayState.orderInfo = mGoogleProductDetail.toString();
            } else {
                // With no cached product detail, orderInfo is the literal text "null", not a null
                // reference.
                addxPayState.orderInfo = "null";
            }
            PayViewModel.mPayResultState.postValue(addxPayState);
        }
    }

    /**
     * Receives the connection setup response code from connectService, including failure codes.
     */
    public interface CallBack {
        void onTrack(int code);
    }
}
