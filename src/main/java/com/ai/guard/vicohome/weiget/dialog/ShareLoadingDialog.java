/*
 * Shows a small loading dialog with a spinning image and a message, which the user can cancel with
 * the close icon.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.ai.guard.vicohome.R;

public class ShareLoadingDialog extends BaseDialog {


    private ImageView ivClose;
    private TextView tvContent;
    private ImageView ivLoading;

    public ShareLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_loading;
    }

    @Override
    public boolean isFullDialog() {
        return false;
    }

    public void setLoadingContent(int id){
        // Takes a string resource id; tvContent is bound in initView, so call this only after the
        // views exist.
        tvContent.setText(id);
    }

    @Override
    public void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvContent = findViewById(R.id.tv_content);
        ivLoading = findViewById(R.id.pb_loading);
        // The spin starts as soon as the views are bound, not when the dialog is shown.
        Animation loadAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        ivLoading.startAnimation(loadAnim);
    }

    @Override
    public void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so any cancel listener set by the caller is
                // notified.
                cancel();
            }
        });
    }
}
