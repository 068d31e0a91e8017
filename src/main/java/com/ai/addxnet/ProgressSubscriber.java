/*
 * Adds a modal loading dialog to HttpSubscriber. onStart opens it and onNext, onError and
 * onCompleted each close it before handing on to the parent, so HttpSubscriber's routing of errors
 * still applies.
 */
package com.ai.addxnet;

import android.app.Activity;
import android.content.Context;

import com.ai.guard.vicohome.weiget.dialog.LoadingDialog;

/**
 * A service call that shows the loading dialog while it runs; cancelable lets back close the dialog and
 * cancel the call.
 */
public abstract class ProgressSubscriber<T> extends HttpSubscriber<T> {
    private final Context mContext;
    private final boolean mCancelable;
    private LoadingDialog mDialog;

    public ProgressSubscriber(Context context, boolean cancelable) {
        mContext = context;
        mCancelable = cancelable;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog needs a live Activity; for any other context, or a finishing Activity, no
        // dialog is shown and mDialog stays null, so dismiss does nothing.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new LoadingDialog(mContext);
            mDialog.setCancelable(mCancelable);
            // Cancelling the dialog unsubscribes this subscriber.
            mDialog.setOnCancelListener(dialog -> unsubscribe());
            mDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onCompleted() {
        dismiss();
        super.onCompleted();
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared, so a later terminal call (onNext followed by onCompleted) finds nothing to
        // close.
        mDialog = null;
    }
}
