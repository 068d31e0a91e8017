/*
 * A view model that sends three do-not-disturb requests to the server: set, query and close. Each
 * request runs on the IO scheduler, is delivered on the main thread and is registered through
 * addSubscription. Each result is posted into the LiveData that belongs to that request. Failed
 * requests post null or false, so observers handle errors and empty replies in the same branch.
 */
package com.ai.guard.vicohome.modules.home.voiceTalk;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.NotDisturbEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.NotDisturbResponse;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotDisturbViewModel extends RxViewModel {
    /**
     * Receives the reply to setNotDisturb, or null when the reply has no data or the request
     * failed.
     */
    public MutableLiveData<NotDisturbResponse> setNotDisturbLiveData = new MutableLiveData<>();
    /**
     * Receives the raw query reply, even one whose data is null, or null on error.
     */
    public MutableLiveData<NotDisturbResponse> getNotDisturbStatueLiveData = new MutableLiveData<>();
    /**
     * Carries true when the close reply reports success, and false when it reports failure or the
     * request errors.
     */
    public MutableLiveData<Boolean> closeNotDisturbLiveData = new MutableLiveData<>();

    public NotDisturbViewModel(Application application) {
        super(application);
    }

    /**
     * The time value goes into the entry's time slot unchanged.
     */
    public void setNotDisturb(int time) {
        final NotDisturbEntry entry = new NotDisturbEntry();
        entry.setTimeSlot(time);
        addSubscription(ApiClient.getInstance().setNotDisturb(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotDisturbResponse>() {
                    @Override
                    public void doOnNext(NotDisturbResponse response) {
                        // A reply without data is posted as null, so observers see the same signal
                        // as for a network error.
                        if (response.data != null) {
                            setNotDisturbLiveData.postValue(response);
                        } else {
                            setNotDisturbLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The base handler still runs first, and only then is the failure posted.
                        super.doOnError(e);
                        setNotDisturbLiveData.postValue(null);
                    }
                }));
    }

    public void getNotDisturbStatue() {
        final BaseEntry entry = new BaseEntry();
        addSubscription(ApiClient.getInstance().getNotDisturbStatue(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<NotDisturbResponse>() {
                    @Override
                    public void doOnNext(NotDisturbResponse response) {
                        getNotDisturbStatueLiveData.postValue(response);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        getNotDisturbStatueLiveData.postValue(null);
                    }
                }));
    }

    public void closeNotDisturb() {
        final BaseEntry entry = new BaseEntry();
        addSubscription(ApiClient.getInstance().closeNotDisturb(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        closeNotDisturbLiveData.postValue(false);
                    }

                    @Override
                    public void doOnNext(BaseResponse response) {
                        // Any result of zero or more counts as success: 0 posts true and -1 posts
                        // false.
                        closeNotDisturbLiveData.postValue(response.getResult() >= 0);
                    }
                }));
    }
}
