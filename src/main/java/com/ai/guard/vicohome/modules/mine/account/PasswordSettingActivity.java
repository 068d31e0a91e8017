/*
 * Takes the account, mode, optional name and checked code from the launching intent. The user
 * types a password twice and, on Continue, one of two requests goes through ApiClient. Both text
 * fields share one watcher that clears shown errors and enables Continue only while both are
 * non-empty; submit() then checks the password rule before the match. The mode decides the request
 * body and what follows: onRegistered() stores the returned user as the signed-in account, while
 * onPasswordReset() closes the earlier screens of the flow and routes by sign-in state. Whether
 * the account is a phone number or an e-mail is decided by MatchUtils.checkPhoneNumber each time
 * it is needed.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addx.model.request.ResetPasswordEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.LoginResponse;
import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.NetSharePreManager;
import com.ai.addxnet.ProgressSubscriber;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.GuideRegisterActivity;
import com.ai.guard.vicohome.utils.Utils;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.MatchUtils;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The last step after a checked code: the user chooses the password (twice). For sign-up
 * (VerificationCodeActivity.MODE_REGISTER) the account is created (account/register) and signed in, and the
 * "add your first camera" guide opens. For a forgotten password (MODE_FORGOT_PASSWORD) the new password is
 * set (account/resetPassword); a signed-out user then signs in with it, a signed-in one goes back.
 */
public class PasswordSettingActivity extends BaseToolBarActivity {
    /**
     * Extra keys written only by start(); initView() reads mode and account once, while submit()
     * reads code and name at send time.
     */
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    private static final String EXTRA_NAME = "EXTRA_NAME";
    private static final String EXTRA_CODE = "EXTRA_CODE";

    private TextInputLayout layoutPassword;
    private TextInputLayout layoutConfirm;
    private EditText etPassword;
    private EditText etConfirm;
    private TextView tvContinue;
    /**
     * Copied from the intent once in initView(); the mode picks the title, the request and the
     * follow-up screen.
     */
    private int mMode;
    private String mAccount;

    /**
     * Launched by VerificationCodeActivity after its code check succeeds; name is null outside
     * sign-up, and code is the one just checked, which goes into the request body with the
     * password.
     */
    public static void start(Activity activity, int mode, String account, String name, String code) {
        Intent intent = new Intent(activity, PasswordSettingActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CODE, code);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    protected String getToolBarTitle() {
        return "";
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing mode falls back to sign-up.
        mMode = getIntent().getIntExtra(EXTRA_MODE, VerificationCodeActivity.MODE_REGISTER);
        mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        layoutPassword = findViewById(com.btw.shenmou.R.id.text_input_layout_password);
        layoutConfirm = findViewById(R.id.text_input_layout_password_confirm);
        etPassword = findViewById(com.btw.shenmou.R.id.text_input_edit_text_password);
        etConfirm = findViewById(R.id.text_input_edit_text_password_confirm);
        tvContinue = findViewById(com.btw.shenmou.R.id.tv_continue);
        TextView title = findViewById(R.id.tv_password_setting_title);
        // Sign-up titles the screen set_password; any other mode gets create_new_password.
        title.setText(mMode == VerificationCodeActivity.MODE_REGISTER ? R.string.set_password : R.string.create_new_password);
        // Stays disabled until the watcher sees text in both fields.
        tvContinue.setEnabled(false);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in either field clears both errors, so a stale rule or mismatch message
                // never stays under text that has changed.
                layoutPassword.setError(null);
                layoutConfirm.setError(null);
                // Only emptiness is checked here; the password rule and the match wait for
                // submit().
                tvContinue.setEnabled(!TextUtils.isEmpty(text(etPassword)) && !TextUtils.isEmpty(text(etConfirm)));
            }
        };
        etPassword.addTextChangedListener(watcher);
        etConfirm.addTextChangedListener(watcher);
        tvContinue.setOnClickListener(v -> submit());
    }

    private static String text(EditText editText) {
        // Returns an empty string when the field has no Editable, so callers never handle null.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    private void submit() {
        KeyboardUtils.hideSoftInput(this);
        String password = text(etPassword);
        // The rule is checked before the match, so a weak password shows its error on the first
        // field even when the two entries also differ.
        if (!MatchUtils.checkPassword(password)) {
            layoutPassword.setError(getString(R.string.password_rule));
            return;
        }
        if (!password.equals(text(etConfirm))) {
            layoutConfirm.setError(getString(R.string.error_two_passwork_match));
            return;
        }
        String code = getIntent().getStringExtra(EXTRA_CODE);
        // Anything that fails the phone check is sent as an e-mail, both for sign-up and for
        // reset.
        boolean phone = MatchUtils.checkPhoneNumber(mAccount);
        if (mMode == VerificationCodeActivity.MODE_REGISTER) {
            RegisterEntry entry = new RegisterEntry();
            if (phone) {
                entry.setPhone(mAccount);
            } else {
                entry.setEmail(mAccount);
            }
            entry.setCode(code);
            entry.setName(getIntent().getStringExtra(EXTRA_NAME));
            entry.setPassword(password);
            entry.setCountryNo(A4xContext.getInstance().getCountryNo());
            ApiClient.getInstance().register(entry, new ProgressSubscriber<LoginResponse>(this, false) {
                @Override
                public void doOnNext(LoginResponse response) {
                    // A non-negative result with no user data also goes to showError(); e.g.
                    // result 0 with null data matches none of its codes and shows the generic
                    // error.
                    if (response.getResult() < 0 || response.getData() == null) {
                        showError(response.getResult());
                    } else {
                        onRegistered(response);
                    }
                }

                @Override
                public void doOnError(Throwable e) {
                    // Any failure delivered to doOnError shows the no-network toast, whatever its
                    // cause.
                    ToastUtils.showShort(R.string.error_no_net);
                }
            });
        } else {
            ResetPasswordEntry entry = new ResetPasswordEntry();
            if (phone) {
                entry.setPhone(mAccount);
            } else {
                entry.setEmail(mAccount);
            }
            entry.setCode(code);
            entry.setPassword(password);
            ApiClient.getInstance().resetPassword(entry, new ProgressSubscriber<BaseResponse>(this, false) {
                @Override
                public void doOnNext(BaseResponse response) {
                    // Only a negative result counts as failure; nothing else in the response is
                    // read.
                    if (response.getResult() < 0) {
                        showError(response.getResult());
                    } else {
                        onPasswordReset();
                    }
                }

                @Override
                public void doOnError(Throwable e) {
                    ToastUtils.showShort(R.string.error_no_net);
                }
            });
        }
    }

    private void showError(int result) {
        // These four results share one invalid-code toast; -1002 gets the already-registered toast
        // worded for a phone or an e-mail account; any other value, including 0 from an empty
        // register response, gets other_error_with_code.
        if (result == -1031 || result == -1032 || result == -1034 || result == -1036) {
            ToastUtils.showShort(R.string.error_vaild_code);
        } else if (result == -1002) {
            ToastUtils.showShort(MatchUtils.checkPhoneNumber(mAccount) ? R.string.phone_already_register : R.string.already_register);
        } else {
            ToastUtils.showShort(R.string.other_error_with_code);
        }
    }

    /** Signs the new user in (as a login does) and opens the first-camera guide. */
    private void onRegistered(LoginResponse response) {
        // State 1 and the returned user are stored as the current login before the user id is read
        // back, so A4xContext receives the new account's id and not a previous one.
        LoginInfoBean info = new LoginInfoBean();
        info.setState(1);
        info.setUser(response.getData());
        AccountManager.getInstance().updateInfo(info);
        NetSharePreManager.getInstance(getApplication()).setAccount(mAccount);
        A4xContext.getInstance().setmUserid(AccountManager.getInstance().getUserId());
        GuideRegisterActivity.Companion.start(this);
        // The sign-up screens are done; the guide opens over an empty stack.
        Utils.finishActivityExcept(GuideRegisterActivity.class);
    }

    private void onPasswordReset() {
        ToastUtils.showShort(R.string.change_password_success);
        // Closes the forgot-password and code screens of this flow before routing by sign-in
        // state.
        Utils.finishActivity(ForgotPwdActivity.class, true);
        Utils.finishActivity(VerificationCodeActivity.class, true);
        // A signed-in user goes back past ChangePasswordActivity; a signed-out user gets
        // LoginActivity with mAccount passed in.
        if (AccountManager.getInstance().isLogin()) {
            Utils.finishActivity(ChangePasswordActivity.class, true);
        } else {
            LoginActivity.toLoginActivity(this, mAccount);
            Utils.finishActivity(LoginActivity.class, true);
        }
        // This screen closes in both branches.
        finish();
    }
}
