/*
 * Shows a consent dialog that back and outside taps cannot close, so the user must choose a
 * button. The left button exits the app, and the right one records agreement in shared preferences
 * and closes the dialog. The two link texts open the terms of use and privacy policy in a web
 * view, each titled with its matching string resource.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.SPUtils;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;

public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvLeft;
    private TextView tvRight;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PrivacyPolicyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView tvPrivacyPolicy;
    private TextView tvUserAgreement;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pivacy_policy;
    }


    @Override
    public boolean isFullDialog() {
        return false;
    }

    @Override
    public void initView() {
        // Non-cancelable, so the two buttons are the only way out.
        setCancelable(false);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        TextView title = findViewById(R.id.title);
        // The title resource is formatted with a fixed name argument.
        title.setText(getContext().getString(R.string.vicoo_policy, "Example Co."));
    }

    @Override
    public void initListener() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            AppUtils.exitApp();
        } else if (id == R.id.tv_right) {
            // Written through the application context under PRIVACY_POLICY_AGREE, then the dialog
            // closes.
            SPUtils.getInstance(MyApp.getInstance().getApplicationContext()).put("PRIVACY_POLICY_AGREE", true);
            dismiss();
        } else if (id == R.id.tv_user_agreement) {
            String title = getContext().getString(R.string.user_agreement);
            // Opening a link leaves the dialog showing, so the user can still answer after
            // reading.
            WebViewActivity.start(getContext(),  AppUrlManager.getInstance().getTermsOfUse(), title);
        } else if (id == R.id.tv_privacy_policy) {
            String title = getContext().getString(R.string.privacy_policy);
            WebViewActivity.start(getContext(),  AppUrlManager.getInstance().getPrivacyPolicy(), title);
        }
    }
}
