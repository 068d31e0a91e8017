// The app's rx.Subscriber base: forwards onNext to
// doOnNext and onError to doOnError, so subclasses (Java and Kotlin) only handle the values.
package com.belvovia.common.rxjava;

import android.util.Log;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "BaseSubscriber";

    public abstract void doOnNext(T t);

    /**
     * The default only logs; subclasses override it to react to the failure.
     */
    public void doOnError(Throwable e) {
        Log.e(TAG, "doOnError", e);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        doOnError(e);
    }

    @Override
    public void onCompleted() {
    }
}
