package com.ai.guard.vicohome.weiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.Utils;
import com.belvovia.common.ui.BaseDialog;
import com.blankj.rxbus.RxBus;

/**
 * Tells the user, over the screen on top, that a camera admin has shared a camera with them (the answer to
 * their share request arrived by push). The device list is reloaded so the camera shows up.
 */
public class ShareRequestResultDialog extends BaseDialog {

    private TextView tvMessage;

    public ShareRequestResultDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Shows the dialog on the top activity; callable from any thread. Nothing is shown when no activity
     * is on screen.
     */
    public static void show(String adminName, String adminEmail, String deviceName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
            Activity top = Utils.getTopActivity();
            if (top == null || top.isFinishing()) {
                return;
            }
            ShareRequestResultDialog dialog = new ShareRequestResultDialog(top);
            dialog.setMessage(adminName, adminEmail, deviceName);
            dialog.show();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_request_share_success;
    }

    @Override
    public boolean isFullDialog() {
        return false;
    }

    @Override
    public void initView() {
        tvMessage = findViewById(R.id.tv_message);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_got_it).setOnClickListener(v -> dismiss());
    }

    private void setMessage(String adminName, String adminEmail, String deviceName) {
        String admin = TextUtils.isEmpty(adminName) ? adminEmail
                : (TextUtils.isEmpty(adminEmail) ? adminName : adminName + " (" + adminEmail + ")");
        tvMessage.setText(getContext().getString(R.string.share_request_result_message,
                admin == null ? "" : admin, deviceName == null ? "" : deviceName));
    }
}
