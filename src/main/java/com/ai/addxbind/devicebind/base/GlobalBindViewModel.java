// The add-camera flow's state that outlives its screens. The first bind screen owns it (by its
// class name) from initBindCheckIfNeed to clearIfNeed. It keeps the serial number (and support
// request id) the user scanned for help, and runs the background bind check: once the QR page
// starts it with the operation ids shown, it asks the cloud (bind/check) every 3 s until a camera
// has used one, saves the Wi-Fi that worked, and tells the listening screens (or the first one to
// listen, when none is listening at that moment).
package com.ai.addxbind.devicebind.base;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.response.CheckBindResponse;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbind.devicebind.entity.BindCheckEntry;
import com.ai.addxbind.devicebind.entity.BindCheckResponse;
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel;
import com.ai.addxbind.devicebind.viewmodel.WiFiViewModel;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GlobalBindViewModel {
    private static final String TAG = "GlobalBindViewModel";
    private static final long CHECK_INTERVAL_S = 3;
    private static final GlobalBindViewModel INSTANCE = new GlobalBindViewModel();

    public interface DeviceCheckListener {
        void onCheckSuccess(DeviceBindViewModel.BindState state, CheckBindResponse.DataBean data);
    }

    /** The serial number the user scanned for help in this flow, and the support request opened for it. */
    public String sLocalSNFromScanQR;
    public String sLocalSNRequestid;

    private final MutableLiveData<Pair<DeviceBindViewModel.BindState, CheckBindResponse.DataBean>> mCheckStateData =
            new MutableLiveData<>();
    private final List<DeviceCheckListener> mListeners = new ArrayList<>();
    private String mOwner;
    private String mOperationIds;
    private String mSsid;
    private String mPassword;
    private Subscription mCheck;
    private CheckBindResponse.DataBean mUndelivered;

    private GlobalBindViewModel() {
    }

    public static GlobalBindViewModel getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Pair<DeviceBindViewModel.BindState, CheckBindResponse.DataBean>> getBindCheckStateData() {
        return mCheckStateData;
    }

    /** The screen key starts owning the flow's state, unless another screen owns it already. */
    public void initBindCheckIfNeed(String key) {
        if (mOwner != null) {
            return;
        }
        reset();
        mOwner = key;
    }

    /** The owning screen key ends: the check stops and the state is cleared. */
    public void clearIfNeed(String key) {
        if (key != null && key.equals(mOwner)) {
            reset();
        }
    }

    private void reset() {
        stopCheck();
        mOwner = null;
        mListeners.clear();
        mUndelivered = null;
        sLocalSNFromScanQR = null;
        sLocalSNRequestid = null;
    }

    public void addBinCheckObserver(DeviceCheckListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        if (mUndelivered != null) {
            CheckBindResponse.DataBean data = mUndelivered;
            mUndelivered = null;
            listener.onCheckSuccess(DeviceBindViewModel.BindState.SUCCESS, data);
        }
    }

    public void removeObserver(DeviceCheckListener listener) {
        mListeners.remove(listener);
    }

    /** Keeps the scanned serial number while a bind flow runs. */
    public void updateSNIfInBindFlow(String sn, String requestId) {
        if (ADDXBind.isInBindFlow()) {
            sLocalSNFromScanQR = sn;
            sLocalSNRequestid = requestId;
        }
    }

    /**
     * Checks the operations (ids joined by commas) every 3 s until a camera has used one; a check
     * of other ids replaces the running one. ssid and password are the Wi-Fi they carry.
     */
    public void startBindCheck(String operationIds, String ssid, String password) {
        if (TextUtils.isEmpty(operationIds)) {
            return;
        }
        mSsid = ssid;
        mPassword = password;
        if (operationIds.equals(mOperationIds) && mCheck != null && !mCheck.isUnsubscribed()) {
            return;
        }
        stopCheck();
        mOperationIds = operationIds;
        LogUtils.d(TAG, "check " + operationIds);
        final BindCheckEntry entry = new BindCheckEntry(operationIds);
        mCheck = Observable.interval(CHECK_INTERVAL_S, CHECK_INTERVAL_S, TimeUnit.SECONDS, Schedulers.io())
                .onBackpressureDrop()
                .concatMap(new Func1<Long, Observable<BindCheckResponse>>() {
                    @Override
                    public Observable<BindCheckResponse> call(Long tick) {
                        return ApiClient.getInstance().checkBind(entry)
                                .onErrorReturn(new Func1<Throwable, BindCheckResponse>() {
                                    @Override
                                    public BindCheckResponse call(Throwable throwable) {
                                        BindCheckResponse failed = new BindCheckResponse();
                                        failed.setResult(-1);
                                        return failed;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BindCheckResponse>() {
                    @Override
                    public void doOnNext(BindCheckResponse response) {
                        onCheckResult(response);
                    }
                });
    }

    public void stopCheck() {
        if (mCheck != null) {
            mCheck.unsubscribe();
            mCheck = null;
        }
        mOperationIds = null;
    }

    private void onCheckResult(BindCheckResponse response) {
        BindCheckResponse.DataBean result = response.getData();
        CheckBindResponse.DataBean data = new CheckBindResponse.DataBean();
        if (response.getResult() < 0) {
            mCheckStateData.setValue(new Pair<>(DeviceBindViewModel.BindState.ERROR, data));
            return;
        }
        if (result == null || TextUtils.isEmpty(result.getOpretionId())) {
            mCheckStateData.setValue(new Pair<>(DeviceBindViewModel.BindState.CHECKING, data));
            return;
        }
        stopCheck();
        data.setOpretionId(result.getOpretionId());
        LogUtils.d(TAG, "bound with " + result.getOpretionId());
        if (!TextUtils.isEmpty(mSsid)) {
            WiFiViewModel.saveWifi(MyApp.getInstance(), mSsid, mPassword);
        }
        mCheckStateData.setValue(new Pair<>(DeviceBindViewModel.BindState.SUCCESS, data));
        if (mListeners.isEmpty()) {
            mUndelivered = data;
            return;
        }
        for (DeviceCheckListener listener : new ArrayList<>(mListeners)) {
            listener.onCheckSuccess(DeviceBindViewModel.BindState.SUCCESS, data);
        }
    }
}
