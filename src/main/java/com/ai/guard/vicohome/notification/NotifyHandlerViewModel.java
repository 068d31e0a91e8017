/*
 * Both public loaders build a SingleLibraryEntry with one key set and pass it to load, which runs
 * the request on an IO thread, delivers on the main thread and registers the subscription through
 * addSubscription.
 */
package com.ai.guard.vicohome.notification;

import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.SingleLibraryEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.SingleLibraryResponse;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.belvovia.common.rxjava.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the event video a push banner points at. Only answers are posted to getNotifyState(), as
 * (state, (response, the caller's bundle)); on a network failure the response is null. The push dialogs create
 * their own instance and clear it (onCleared) when they close.
 */
public class NotifyHandlerViewModel extends RxViewModel {

    /**
     * The bundle handed to a loader comes back unchanged next to its answer, so an observer gets
     * the context it passed with the request.
     */
    private final MutableLiveData<Pair<RxViewModel.State, Pair<BaseResponse, Bundle>>> mNotifyState = new MutableLiveData<>();

    public NotifyHandlerViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Pair<RxViewModel.State, Pair<BaseResponse, Bundle>>> getNotifyState() {
        return mNotifyState;
    }

    public void getSingleLibraryByLibraryId(String libraryId, Bundle bundle) {
        // Only the library id is set; a null or empty id is sent as it is, without a check here.
        SingleLibraryEntry entry = new SingleLibraryEntry();
        entry.setLibraryId(libraryId);
        load(entry, bundle);
    }

    public void getSingleLibraryByTraceId(String traceId, Bundle bundle) {
        SingleLibraryEntry entry = new SingleLibraryEntry();
        entry.setTraceId(traceId);
        load(entry, bundle);
    }

    private void load(SingleLibraryEntry entry, Bundle bundle) {
        addSubscription(ApiClient.getInstance().getSingleLibrary(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SingleLibraryResponse>() {
                    @Override
                    public void doOnNext(SingleLibraryResponse response) {
                        // A non-negative result with data gives SUCCESS; result 0 with null data,
                        // or any negative result, gives ERROR.
                        RxViewModel.State state = response.getResult() >= 0 && response.getData() != null
                                ? RxViewModel.State.SUCCESS : RxViewModel.State.ERROR;
                        // setValue is allowed because observeOn moved delivery to the main thread;
                        // an inactive observer sees only the latest of several answers.
                        mNotifyState.setValue(new Pair<>(state, new Pair<>((BaseResponse) response, bundle)));
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The response slot is null here, so observers must check it before use.
                        mNotifyState.setValue(new Pair<>(RxViewModel.State.NET_ERROR, new Pair<>(null, bundle)));
                    }
                }));
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
