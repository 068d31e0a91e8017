// Asks the admin about one request to share a device: who asks (name, e-mail) for which device, with
// accept and reject. The answer is sent to the server; the dialog closes when it is through and then
// calls its OnHandledListener (also when closed without an answer).
package com.ai.addxsettings.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addx.model.request.HandleShareEntry;
import com.ai.addx.model.response.AllSharedRequestResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.bumptech.glide.Glide;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each dialog handles a single ListBean. A caller shows several in turn by opening the next one
 * from OnHandledListener, as PushHandlerUtils does.
 */
public class HandlerShareRequestDialog extends Dialog {

    public interface OnHandledListener {
        void onHandled();
    }

    private final AllSharedRequestResponse.DataBean.ListBean mRequest;
    private OnHandledListener mListener;
    /**
     * The answer being sent, if any; answer uses it to drop taps until the server has replied.
     */
    private Subscription mSending;

    public HandlerShareRequestDialog(Activity activity, AllSharedRequestResponse.DataBean.ListBean request) {
        super(activity);
        mRequest = request;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_handler_share_request);
        // A touch outside must not close the dialog, since any close counts as handled and the
        // caller moves on to the next request.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_user_name)).setText(request.getUserName());
        TextView email = findViewById(R.id.tv_user_email);
        email.setText(request.getUserEmail());
        // An empty e-mail hides its line instead of leaving a blank gap.
        email.setVisibility(TextUtils.isEmpty(request.getUserEmail()) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_device_name)).setText(request.getDeviceName());
        ImageView camera = findViewById(R.id.iv_camera);
        // Without an icon address, the layout's own image stays. Glide is tied to the activity
        // here, so the load stops with it.
        if (!TextUtils.isEmpty(request.getDeviceIcon())) {
            Glide.with(activity).load(request.getDeviceIcon()).placeholder(R.mipmap.ic_camera_place_holder_small).into(camera);
        }
        findViewById(R.id.btn_accept).setOnClickListener(v -> answer(true));
        findViewById(R.id.btn_reject).setOnClickListener(v -> answer(false));
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        // Set once here, so every way of closing, the close button or a successful answer, ends in
        // onHandled. The listener is read at dismiss time, so setOnHandledListener may be called
        // after the constructor.
        setOnDismissListener(d -> {
            if (mListener != null) {
                mListener.onHandled();
            }
        });
    }

    public void setOnHandledListener(OnHandledListener listener) {
        mListener = listener;
    }

    private void answer(final boolean accept) {
        // A reply still pending means accept or reject was already tapped; a second request could
        // send both answers.
        if (mSending != null && !mSending.isUnsubscribed()) {
            return;
        }
        // The request runs on an IO thread and its result arrives on the main thread, where the
        // toasts and dismiss must run.
        mSending = ApiClient.getInstance().handleShareRequest(new HandleShareEntry(mRequest.getId(), accept))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        // A negative result counts as failed, and the dialog stays open so the
                        // user can answer again.
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.open_fail_retry);
                            return;
                        }
                        ToastUtils.showShort(accept ? R.string.share_request_accepted : R.string.share_request_rejected);
                        // Only a successful answer closes the dialog and so moves the caller on.
                        dismiss();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // On a network error the dialog also stays open for another try.
                        ToastUtils.showShort(R.string.open_fail_retry);
                    }
                });
    }
}
