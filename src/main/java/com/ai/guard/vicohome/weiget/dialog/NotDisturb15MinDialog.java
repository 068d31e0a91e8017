/*
 * Shows a full-screen dialog with left and right actions and a do-not-show-again checkbox. Either
 * action stores a true flag through SPUtils when the box is ticked. The left action then
 * dismisses, while the right one only calls the listener given to setOnRightClickListener. The
 * dialog also dismisses itself on an RxBus EVENT_DISMISS_ACTIVITY_DIALOG event, and dismiss
 * removes that subscription.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.SPUtils;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.blankj.rxbus.RxBus;
import com.google.android.material.checkbox.MaterialCheckBox;

public class NotDisturb15MinDialog extends BaseDialog implements View.OnClickListener {

    private DialogInterface.OnClickListener onRightClickListener;

    private MaterialCheckBox cbNotShow;

    public NotDisturb15MinDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.not_disturb_15_min_dialog;
    }

    @Override
    public void initView() {
        cbNotShow = findViewById(R.id.cb_not_show);
    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_not_show).setOnClickListener(this);

        // The subscription is keyed to this dialog and removed in dismiss, so it must be undone
        // there.
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                NotDisturb15MinDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    private void handleNotShow() {
        // Only a ticked box is written; an unticked box leaves any earlier stored value as it was.
        if (cbNotShow.isChecked()) {
            SPUtils.getInstance(MyApp.getInstance().getApplicationContext()).put("key_not_show_fast_close_not_distrub", true);
        }
    }

    public void setOnRightClickListener(DialogInterface.OnClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_left) {
            handleNotShow();
            dismiss();
        } else if (vId == R.id.tv_right) {
            handleNotShow();
            // The right action does not dismiss the dialog; the listener decides, and without one
            // only the checkbox choice is saved.
            if (onRightClickListener != null) {
                onRightClickListener.onClick(this, v.getId());
            }
        } else if (vId == R.id.tv_not_show) {
            // Tapping the label toggles the checkbox as well.
            cbNotShow.setChecked(!cbNotShow.isChecked());
        }
    }

    @Override
    public void dismiss() {
        // An exception from the dismiss call is caught, so the RxBus unregister below still runs.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxBus.getDefault().unregister(this);
    }
}
