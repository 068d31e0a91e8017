/*
 * Shows a full-screen loading dialog with an optional message line. The isShowMessage flag decides
 * at show time whether the message view is visible, and setTitle clears that flag when it is given
 * empty text.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvovia.common.ui.BaseDialog;
import com.ai.guard.vicohome.R;

public class LoadingDialog extends BaseDialog {

    private TextView dialogTitle;
    private CharSequence message;
    private boolean isShowMessage;


    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_dialog_loading;
    }

    @Override
    public void initView() {
        dialogTitle = findViewById(R.id.progress_dialog_msg);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public void show() {
        // Visibility is applied here rather than in the setters, so the flag's value at show time
        // wins.
        if (isShowMessage) {
            dialogTitle.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }
        super.show();
    }

    public void setIsShowMessage(boolean isShowMessage) {
        this.isShowMessage = isShowMessage;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setTitle(CharSequence str) {
        // Empty text forces the message hidden, but non-empty text does not turn it on;
        // setIsShowMessage(true) is still needed.
        this.message = str;
        if (TextUtils.isEmpty(message)) {
            isShowMessage = false;
        }
        dialogTitle.setText(message);
    }

    @Override
    public void setTitle(int id) {
        // Resolves the string resource and goes through the CharSequence overload, so the same
        // empty-text rule applies.
        this.setTitle(getContext().getString(id));
    }

}
