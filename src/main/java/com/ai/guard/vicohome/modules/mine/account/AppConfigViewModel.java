/*
 * Fetches two server-side results and publishes each as a (State, payload) pair through its own
 * LiveData: the latest app version and the account's linked platforms. Both requests run on the io
 * scheduler. Every result is delivered with postValue, so the callbacks may run off the main
 * thread. Each subscription is registered with addSubscription so the RxViewModel base can track
 * it.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.AccountLinkedResponse;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.addxbase.cache.CacheDoubleUtils;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class AppConfigViewModel extends RxViewModel {
    /**
     * Static flag that outlives any single view model; it is not read or written in this class.
     */
    public static boolean ignoreUpdate;
    //升级信息获取
    public MutableLiveData<Pair<State, GetLastAppResponse>> upgradeLiveData = new MutableLiveData<>();

    public MutableLiveData<Pair<State, AccountLinkedResponse.DataBean>> accoutLinkedLiveData = new MutableLiveData<>();


    public AppConfigViewModel(@NonNull Application application) {
        super(application);
    }

    public void checkAppNewVersion() {
        // LOADING is posted before the request starts so observers can show progress with a null
        // payload.
        upgradeLiveData.postValue(new Pair<>(State.LOADING, null));
        Subscription tmp = ApiClient.getInstance().getLastApp(new BaseEntry())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<GetLastAppResponse>() {
                    @Override
                    public void doOnNext(GetLastAppResponse getLastAppResponse) {
                        // The server signals failure with a negative result code, which becomes
                        // ERROR as distinct from the NET_ERROR posted for transport failures.
                        boolean error = getLastAppResponse.getResult() < 0;
                        if (error) {
                            upgradeLiveData.postValue(new Pair<>(State.ERROR, null));
                        } else {
                            GetLastAppResponse.DataBean dataBean = getLastAppResponse.getData();
                            // The version data is cached under this key before SUCCESS is posted,
                            // so an observer reacting to SUCCESS can read it from the cache.
                            CacheDoubleUtils.getInstance(true).put("CACHE_APP_LAST_VERSION", dataBean);
                            upgradeLiveData.postValue(new Pair<>(State.SUCCESS, getLastAppResponse));
                        }
                    }

                    // Overrides onError itself rather than doOnError and does not call super, so a
                    // transport failure only posts NET_ERROR.
                    @Override
                    public void onError(Throwable e) {
                        upgradeLiveData.postValue(new Pair<>(State.NET_ERROR, null));
                    }
                });
        addSubscription(tmp);
    }

    public void checkShowAlexa() {
        Subscription tmp = ApiClient.getInstance().accountlinkedplatforms(new BaseEntry()).subscribeOn(Schedulers.io()).
                subscribe(new HttpSubscriber<AccountLinkedResponse>() {
                    @Override
                    public void doOnNext(AccountLinkedResponse accountLinkedResponse) {
                        // A negative code, missing data or a missing list all give ERROR. A
                        // non-empty list gives SUCCESS with the data, and an empty list gives
                        // SUCCESS with a null payload, so observers must check the payload.
                        if (accountLinkedResponse.getResult() < 0 || accountLinkedResponse.getData() == null
                                || accountLinkedResponse.getData().getList() == null) {
                            accoutLinkedLiveData.postValue(new Pair<>(State.ERROR, null));
                        } else if (accountLinkedResponse.getData().getList().size() > 0) {
                            accoutLinkedLiveData.postValue(new Pair<>(State.SUCCESS, accountLinkedResponse.getData()));
                        } else {
                            accoutLinkedLiveData.postValue(new Pair<>(State.SUCCESS, null));
                        }
                    }

                    // Errors here post nothing, so observers keep whatever value they last
                    // received.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        addSubscription(tmp);
    }
}
