/*
 * Shows a non-cancelable warning whose two buttons close nothing themselves. Each click goes to
 * the listener set with setOnClickListener, with the clicked view's id as the which argument, so
 * the caller decides what each button does and when the dialog closes.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.ui.BaseDialog;
import com.ai.guard.vicohome.R;

public class RootWarningDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvLeft;
    private TextView tvRight;

    public RootWarningDialog(@NonNull Context context) {
        super(context);
    }

    public RootWarningDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RootWarningDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView tvPrivacyPolicy;
    private TextView tvUserAgreement;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_root_warning;
    }


    @Override
    public boolean isFullDialog() {
        return false;
    }

    @Override
    public void initView() {
        // Back and outside taps are ignored, leaving the buttons as the only response.
        setCancelable(false);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
    }

    @Override
    public void initListener() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private DialogInterface.OnClickListener onClickListener;

    /**
     * Replaces any earlier listener; only one receives clicks.
     */
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog stays open.
        if (onClickListener != null) {
            onClickListener.onClick(this, v.getId());
        }
    }
}
