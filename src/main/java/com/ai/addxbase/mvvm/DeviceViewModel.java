// The add-camera flow's account-side calls: the flow's bind code (asked once per flow and kept in
// sBindCode for every screen and event of the flow), reporting a failed bind for a scanned serial
// number, opening a support request about it, and asking to share a friend's camera by its QR code.
package com.ai.addxbase.mvvm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.ShareIdEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.DataBaseResponse;
import com.ai.addxbind.devicebind.entity.BindErrorEntry;
import com.ai.addxbind.devicebind.entity.BindHelpEntry;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceViewModel extends RxViewModel {

    public enum State {
        LOADING, SUCCESS, ERROR
    }

    /** The bind code of the running add-camera flow; empty until the cloud gave one. */
    public static String sBindCode = "";

    /** Reporting a failed bind or a share request: the state, with the error code (as text) on ERROR. */
    public final MutableLiveData<Pair<State, String>> mScanQrInfoResult = new MutableLiveData<>();
    /** Opening a support request: the state, with the request id on SUCCESS. */
    public final MutableLiveData<Pair<State, String>> mDeviceModeNoResult = new MutableLiveData<>();

    public DeviceViewModel(@NonNull Application application) {
        super(application);
    }

    /** Asks the cloud for the flow's bind code unless the flow has one already. */
    public void queryBindCode(Context context) {
        if (!TextUtils.isEmpty(sBindCode) || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        addSubscription(ApiClient.getInstance().queryBindCode(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DataBaseResponse>() {
                    @Override
                    public void doOnNext(DataBaseResponse response) {
                        if (response.getResult() >= 0 && !TextUtils.isEmpty(response.getData())) {
                            sBindCode = response.getData();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        LogUtils.w(TAG, "queryBindCode failed: " + e);
                    }
                }));
    }

    /** Reports that binding the camera sn failed (failDesc: how); the result goes to mScanQrInfoResult. */
    public void uploadBindErrorInfo(String sn, int failDesc) {
        mScanQrInfoResult.setValue(new Pair<>(State.LOADING, ""));
        addSubscription(ApiClient.getInstance().uploadBindErrorInfo(new BindErrorEntry(sn, failDesc, sBindCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber(mScanQrInfoResult)));
    }

    /** Asks to share the camera behind a friend's share QR code; the result goes to mScanQrInfoResult. */
    public void requestShare(String qr) {
        mScanQrInfoResult.setValue(new Pair<>(State.LOADING, ""));
        ShareIdEntry entry = new ShareIdEntry();
        entry.setShareId(qr);
        addSubscription(ApiClient.getInstance().requestShare(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber(mScanQrInfoResult)));
    }

    /**
     * Opens a support request about binding the camera sn; bindCode names the failed bind (the
     * flow's bind code when null). The request id goes to mDeviceModeNoResult.
     */
    public void toGetZendeskRequestIdBySn(String sn, String bindCode) {
        mDeviceModeNoResult.setValue(new Pair<>(State.LOADING, ""));
        String code = TextUtils.isEmpty(bindCode) ? sBindCode : bindCode;
        addSubscription(ApiClient.getInstance().createBindHelpRequest(new BindHelpEntry(sn, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DataBaseResponse>() {
                    @Override
                    public void doOnNext(DataBaseResponse response) {
                        if (response.getResult() >= 0 && response.getData() != null) {
                            mDeviceModeNoResult.setValue(new Pair<>(State.SUCCESS, response.getData()));
                        } else {
                            mDeviceModeNoResult.setValue(new Pair<>(State.ERROR, String.valueOf(response.getResult())));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mDeviceModeNoResult.setValue(new Pair<>(State.ERROR, ""));
                    }
                }));
    }

    private static BaseSubscriber<BaseResponse> resultSubscriber(final MutableLiveData<Pair<State, String>> data) {
        return new BaseSubscriber<BaseResponse>() {
            @Override
            public void doOnNext(BaseResponse response) {
                if (response.getResult() >= 0) {
                    data.setValue(new Pair<>(State.SUCCESS, ""));
                } else {
                    data.setValue(new Pair<>(State.ERROR, String.valueOf(response.getResult())));
                }
            }

            @Override
            public void doOnError(Throwable e) {
                data.setValue(new Pair<>(State.ERROR, ""));
            }
        };
    }
}
