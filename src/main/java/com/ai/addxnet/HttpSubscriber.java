package com.ai.addxnet;

import com.ai.addxbase.R;
import com.ai.addxbase.util.ToastUtils;
import com.belvovia.common.rxjava.BaseSubscriber;
import com.belvovia.common.utils.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Subscriber of a service call. A time-out goes to onTimeOut() and any other transport failure to
 * onNetworkException(); the defaults tell the user and return false ("not handled"), and then doOnError
 * gets the failure as every other error does. A subclass returns true to handle the case itself.
 */
public abstract class HttpSubscriber<T> extends BaseSubscriber<T> {
    private static final String TAG = "HttpSubscriber";

    @Override
    public void onError(Throwable e) {
        boolean handled;
        if (e instanceof SocketTimeoutException) {
            handled = onTimeOut();
        } else if (e instanceof IOException) {
            handled = onNetworkException();
        } else {
            handled = false;
        }
        if (!handled) {
            doOnError(e);
        }
    }

    @Override
    public void doOnError(Throwable e) {
        LogUtils.e(TAG, "request failed", e);
    }

    public boolean onNetworkException() {
        ToastUtils.showShort(R.string.network_unavailable_and_try);
        return false;
    }

    public boolean onTimeOut() {
        ToastUtils.showShort(R.string.request_timeout_and_try);
        return false;
    }
}
