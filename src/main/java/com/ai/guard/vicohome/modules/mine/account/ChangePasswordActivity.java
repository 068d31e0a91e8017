/*
 * Change-password screen with old, new and confirm fields. The toolbar's Done button is enabled
 * only while all three are non-empty. Each edit hides all tips and recomputes that state. Tapping
 * Done checks the format of every field and that the two new entries match. Only then is the
 * update request sent; on success the stored user is refreshed and the screen closes. A
 * forgot-password link opens ForgotPwdActivity.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addx.model.request.UpdatePasswordEntry;
import com.ai.addx.model.response.ChangePasswordResponse;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;

import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseToolBarActivity implements TextWatcher, View.OnClickListener {

    private ClearEditText cetOldPassword;
    private ClearEditText cetNewPassword;
    private ClearEditText cetNewPasswordConfirm;
    private TextView tvOldPasswordTips;
    private TextView tvNewPasswordConfirmTips;
    private TextView tvNewPasswordTips;
    private TextView tvForgotPassword;
    /*
     * 8位以上
     * 密码至少包含1个大写字母
     * 密码至少包含1个小写字母*
     */

    @Override
    public String getToolBarTitle() {
        return getString(R.string.create_new_password);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        // FLAG_SECURE stops screenshots and recent-apps previews of this window; it is applied
        // only on API levels up to Q.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbar();
        cetOldPassword = (ClearEditText) findViewById(R.id.et_old_password);
        cetNewPassword = (ClearEditText) findViewById(R.id.et_new_password);
        cetNewPasswordConfirm = (ClearEditText) findViewById(R.id.et_new_password_confirm);
        tvOldPasswordTips = (TextView) findViewById(R.id.tv_old_password_tips);
        tvNewPasswordTips = (TextView) findViewById(R.id.tv_new_password_tips);
        tvNewPasswordConfirmTips = (TextView) findViewById(R.id.tv_new_password_confirm_tips);
        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
    }

    private void setToolbar() {
        int theme_color_a30 = getResources().getColor(R.color.theme_color_a30);
        // Done starts disabled and dimmed; afterTextChanged enables it once all three fields hold
        // text.
        getMyToolBar().getRightTextView().setEnabled(false);
        getMyToolBar().getRightTextView().setTextColor(theme_color_a30);
        getMyToolBar().setRightText(R.string.done);
        getMyToolBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full validation runs only at tap time; typing only checks that the fields are
                // non-empty.
                if (checkInput()) {
                    submitNewPassword();
                }
            }
        });

    }

    /**
     * 提交修改密码
     */
    private void submitNewPassword() {
        UpdatePasswordEntry updatePasswordEntry = new UpdatePasswordEntry();
        // Both passwords are sent exactly as typed, without trimming.
        updatePasswordEntry.setOldPassword(cetOldPassword.getText().toString());
        updatePasswordEntry.setNewPassword(cetNewPassword.getText().toString());
        ApiClient.getInstance()
                .updatePassword(updatePasswordEntry, new ProgressSubscriber<ChangePasswordResponse>(getContext(), false) {
                    @Override
                    public void doOnNext(ChangePasswordResponse response) {
                        if (response.getResult() < 0) {
                            // Negative results map to toasts: -99999 shows the generic error,
                            // -1021 the wrong-password message, and any other negative code the
                            // generic failure. The screen stays open in all three cases.
                            switch (response.getResult()) {
                                case -99999:
                                    ToastUtils.showShort(R.string.other_error_with_code);
                                    break;
                                case -1021:
                                    ToastUtils.showShort(R.string.pwd_error);
                                    break;
                                default:
                                    ToastUtils.showShort(R.string.change_password_failed);
                            }
                        } else {
                            ToastUtils.showShort(R.string.change_password_success);
                            // The server's returned user, when present, replaces the stored
                            // account user.
                            if (response.getData() != null) {
                                AccountManager.getInstance().updateUser(response.getData());
                            }
                            // Unsubscribes before finishing so no further callbacks reach a
                            // closing activity.
                            unsubscribe();
                            finish();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        ToastUtils.showShort(R.string.other_error_with_code);
                    }
                });
    }


    private boolean checkInput() {
        // The format check runs first, and the match check runs only if all three fields pass it,
        // so at most one tip is shown per tap.
        if (checkPasswordFormat() && checkNewPasswordSame()) {
            return true;
        } else
            return false;
    }

    /**
     * 检查新密码
     */
    private boolean checkNewPasswordSame() {
        String newPassword = cetNewPassword.getText().toString();
        String newPasswordConfirm = cetNewPasswordConfirm.getText().toString();
        if (!newPassword.equals(newPasswordConfirm)) {
            tvNewPasswordConfirmTips.setText(R.string.error_two_passwork_match);
            tvNewPasswordConfirmTips.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验规则
     */
    private boolean checkPasswordFormat() {
        // The lookaheads need at least one lowercase and one uppercase letter anywhere, and .{8,}
        // needs at least 8 characters. So "abcdefgH" passes, "abcdefgh" fails for lacking an
        // uppercase letter, and "Abcdefg" fails on length.
        boolean oldPasswordSuccess = Pattern.matches("^(?=.*[a-z])(?=.*[A-Z]).{8,}$", cetOldPassword.getText());
        // Fields are checked in order old, new, confirm; the first failure shows its tip and stops
        // the rest.
        if (!oldPasswordSuccess) {
            tvOldPasswordTips.setVisibility(View.VISIBLE);
            return false;
        }
        boolean newPasswordSuccess = Pattern.matches("^(?=.*[a-z])(?=.*[A-Z]).{8,}$", cetNewPassword.getText());
        if (!newPasswordSuccess) {
            tvNewPasswordTips.setVisibility(View.VISIBLE);
            return false;
        }
        boolean newPasswordConfirmSuccess = Pattern.matches("^(?=.*[a-z])(?=.*[A-Z]).{8,}$", cetNewPasswordConfirm.getText());
        if (!newPasswordConfirmSuccess) {
            // The confirm tip view holds two messages, this requirements text and the mismatch
            // text from checkNewPasswordSame, so its text is set before each show.
            tvNewPasswordConfirmTips.setText(R.string.check_requirements);
            tvNewPasswordConfirmTips.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        cetOldPassword.addTextChangedListener(this);
        cetNewPassword.addTextChangedListener(this);
        cetNewPasswordConfirm.addTextChangedListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in any field hides all three tips; INVISIBLE keeps their layout space, so the
        // form does not shift.
        tvOldPasswordTips.setVisibility(View.INVISIBLE);
        tvNewPasswordConfirmTips.setVisibility(View.INVISIBLE);
        tvNewPasswordTips.setVisibility(View.INVISIBLE);
        // Toggles Done's colour and enabled state together so its look always matches whether it
        // can be tapped.
        if (checkCommitable()) {
            int themeColor = getResources().getColor(R.color.theme_color);
            getMyToolBar().getRightTextView().setTextColor(themeColor);
            getMyToolBar().getRightTextView().setEnabled(true);
        } else {
            int theme_color_a30 = getResources().getColor(R.color.theme_color_a30);
            getMyToolBar().getRightTextView().setTextColor(theme_color_a30);
            getMyToolBar().getRightTextView().setEnabled(false);
        }
    }

    private boolean checkCommitable() {
        return !checkInputIsEmpty(cetOldPassword) && !checkInputIsEmpty(cetNewPassword) && !checkInputIsEmpty(cetNewPasswordConfirm);
    }

    private boolean checkInputIsEmpty(EditText editText) {
        // Whitespace counts as input, so a field of spaces still enables Done and is then rejected
        // by the format check.
        return TextUtils.isEmpty(editText.getText().toString());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forgot_password) {
            //OPEN FORGOT PASSWORD
            Intent intent = new Intent(this, ForgotPwdActivity.class);
            // Sends a "common_type" extra of 1 to the forgot-password screen.
            intent.putExtra("common_type", 1);
            startActivity(intent);
        }
    }
}
