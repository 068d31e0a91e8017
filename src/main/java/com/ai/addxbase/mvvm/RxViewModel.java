// Base of the app's view models: keeps the rx subscriptions a model starts (addSubscription) and a
// main-thread coroutine scope, and ends both when the model is cleared. State and OtaState are the
// states the models post to their LiveData; mSingleDeviceData carries the result of loading one
// device (true with the device, or false with null).
package com.ai.addxbase.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ai.addx.model.DeviceBean;

import kotlin.Pair;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxViewModel extends AndroidViewModel {

    public enum State {
        LOADING, SUCCESS, ERROR, NET_ERROR
    }

    public enum OtaState {
        START, UPDATE, INSTALLING, SUCCESS, FAILED, TIME_OUT, ERROR
    }

    public String TAG = getClass().getSimpleName();
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /** Coroutines started here run on the main thread and are cancelled in onCleared. */
    public final CoroutineScope mMainScope = CoroutineScopeKt.MainScope();
    /** Dispatcher for blocking work (network, disk) inside mMainScope. */
    public final CoroutineDispatcher worker = Dispatchers.getIO();
    public final MutableLiveData<Pair<Boolean, DeviceBean>> mSingleDeviceData = new MutableLiveData<>();

    public RxViewModel(@NonNull Application application) {
        super(application);
    }

    /** Keeps the subscription so that it is unsubscribed when the model is cleared. */
    protected void addSubscription(Subscription subscription) {
        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mSubscriptions.clear();
        CoroutineScopeKt.cancel(mMainScope, null);
    }
}
