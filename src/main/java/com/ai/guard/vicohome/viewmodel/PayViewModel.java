package com.ai.guard.vicohome.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.payment.AddxPayState;
import com.ai.addx.model.response.cloudsave.UserVipResponse;
import com.ai.addxbase.mvvm.RxViewModel;

/**
 * The cloud-storage plan of the signed-in user and its purchases. sUserInfo and mPayResultState are shared by
 * every screen that shows the plan (and by SharePreManager's VIP checks), so they are static.
 */
public class PayViewModel extends RxViewModel {
    /** The user's VIP plan as last loaded; null until it is. */
    public static MutableLiveData<UserVipResponse.DataBean> sUserInfo = new MutableLiveData<>();
    /** The outcome of the last purchase. */
    public static MutableLiveData<AddxPayState> mPayResultState = new MutableLiveData<>();

    public PayViewModel(@NonNull Application application) {
        super(application);
    }
}
