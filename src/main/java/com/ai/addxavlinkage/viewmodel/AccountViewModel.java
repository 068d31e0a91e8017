/*
 * View model that runs the three AuthorizationApiClient requests and publishes each outcome to its
 * own LiveData. Each method subscribes on the IO scheduler, observes on the main thread and hands
 * the subscription to addSubscription from RxViewModel. It then posts a Pair of State and text:
 * SUCCESS with the returned string, or ERROR with the throwable's toString(). The methods share no
 * state and need no call order among themselves.
 */
package com.ai.addxavlinkage.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.belvovia.common.rxjava.BaseSubscriber;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxavlinkage.utils.AuthorizationApiClient;
import com.ai.addxbase.mvvm.RxViewModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountViewModel extends RxViewModel {

    /**
     * Each holder gets one Pair per emitted value or error. The String is the response on SUCCESS
     * and the error text on ERROR, so observers must check the State before reading the text.
     */
    public MutableLiveData<Pair<State, String>> mAuthorizationurlData = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mAppToAppUrls = new MutableLiveData<>();
    public MutableLiveData<Pair<State, String>> mBindResult = new MutableLiveData<>();

    public AccountViewModel(Application application) {
        super(application);
    }

    /**
     * Always sends "app" as the source argument; the other parameters pass through to the
     * authorize request unchanged.
     */
    public void authorization(String responserType, String clintId, String scope, String redirectUrl, String state) {
        addSubscription(AuthorizationApiClient.getInstance().authorize(responserType, clintId, scope, redirectUrl, state, "app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void doOnError(Throwable error) {
                        mAuthorizationurlData.postValue(Pair.create(AccountViewModel.State.ERROR, error.toString()));
                    }

                    @Override
                    public void doOnNext(String urls) {
                        mAuthorizationurlData.postValue(Pair.create(AccountViewModel.State.SUCCESS, urls));

                    }
                }));
    }

    public void bindAlexa(String tenantId, String url) {
        // Only the tenant id is set on the request entry; the url goes to the client call as a
        // separate argument.
        BaseEntry baseEntry = new BaseEntry();
        baseEntry.setTenantId(tenantId);

        addSubscription(AuthorizationApiClient.getInstance().bindAlexa(url, baseEntry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void doOnError(Throwable error) {
                        mAppToAppUrls.postValue(Pair.create(AccountViewModel.State.ERROR, error.toString()));
                    }

                    @Override
                    public void doOnNext(String urls) {
                        mAppToAppUrls.postValue(Pair.create(AccountViewModel.State.SUCCESS, urls));

                    }
                }));
    }

    public void bindResult(String token, String responserType, String clintId) {
        // The token parameter fills the url argument of the client's bindResult call, followed by
        // responserType and clintId.
        addSubscription(AuthorizationApiClient.getInstance().bindResult(token, responserType, clintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void doOnError(Throwable error) {
                        mBindResult.postValue(Pair.create(AccountViewModel.State.ERROR, error.toString()));
                    }

                    @Override
                    public void doOnNext(String result) {
                        mBindResult.postValue(Pair.create(AccountViewModel.State.SUCCESS, result));
                    }
                }));
    }

    /**
     * Labels the text paired with it in the LiveData holders; the methods above post only ERROR
     * and SUCCESS.
     */
    public enum State {
        ERROR,
        SUCCESS,
        WRONG_DIALOG,
        WRONG_TOAST,
        WRONG_TEXT_ACCOUNT,
        WRONG_TEXT_WORD,
        WRONG_CODE_NEEDED,
    }
}
