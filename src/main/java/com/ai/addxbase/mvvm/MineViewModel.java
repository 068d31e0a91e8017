// The "Mine" requests used outside the Mine tab: the plan requests of PayViewModel (claiming the free
// cloud-storage plan on the tier comparison page, the payment outcome), the cameras that can be linked
// to a voice assistant, and loading one camera (voice-assistant page).
package com.ai.addxbase.mvvm;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addx.model.response.GetSingleDeviceResponse;
import com.ai.addx.model.response.SupportAlexaDevicesResponse;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.viewmodel.PayViewModel;
import com.belvovia.common.rxjava.BaseSubscriber;

import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineViewModel extends PayViewModel {
    /** SUCCESS with the cameras, or ERROR / NET_ERROR with null. */
    public final MutableLiveData<Pair<State, SupportAlexaDevicesResponse.DataBean>> mSupportAlexaDevices = new MutableLiveData<>();

    public MineViewModel(@NonNull Application application) {
        super(application);
    }

    public void getSupportAlexaDevices() {
        addSubscription(ApiClient.getInstance().getSupportAlexaDevices(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SupportAlexaDevicesResponse>() {
                    @Override
                    public void doOnNext(SupportAlexaDevicesResponse response) {
                        if (response.getResult() < 0 || response.data == null) {
                            mSupportAlexaDevices.setValue(new Pair<>(State.ERROR, null));
                        } else {
                            mSupportAlexaDevices.setValue(new Pair<>(State.SUCCESS, response.data));
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mSupportAlexaDevices.setValue(new Pair<>(e instanceof IOException ? State.NET_ERROR : State.ERROR, null));
                    }
                }));
    }

    /** Loads one camera into mSingleDeviceData: (true, device), or (false, null) when that failed. */
    public void getSingleDevice(String sn) {
        addSubscription(ApiClient.getInstance().getSingleDevice(new SerialNoEntry(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<GetSingleDeviceResponse>() {
                    @Override
                    public void doOnNext(GetSingleDeviceResponse response) {
                        boolean ok = response.getResult() >= 0 && response.getData() != null;
                        mSingleDeviceData.setValue(new kotlin.Pair<>(ok, ok ? response.getData() : null));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        mSingleDeviceData.setValue(new kotlin.Pair<>(false, null));
                    }
                }));
    }
}
