/*
 * Collects the account whose password is to be reset, checks it as a phone number or an e-mail
 * address according to mByPhone, and asks AccountViewModel to send a code. The mForgetPassword
 * observer then moves on to VerificationCodeActivity in MODE_FORGOT_PASSWORD with the trimmed
 * account, or shows the error. The starting mode follows the account the screen opens with. The
 * switch, shown only in the China app, flips the mode and empties the field. After each edit, the
 * text watcher enables continue only when the trimmed text is non-empty.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addx.model.UserBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.MatchUtils;
import com.belvovia.common.utils.ViewModelHelper;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A forgotten password: the user gives the account's e-mail address (or, in the China app, phone number;
 * change_verify_way switches), a code is sent to it, and the new password is set after the code
 * (VerificationCodeActivity, then PasswordSettingActivity). Extra "common_type": 0 from the sign-in
 * screen, 1 from "change password" of a signed-in user (the field starts with the user's account).
 */
public class ForgotPwdActivity extends BaseToolBarActivity {
    /**
     * Account to prefill, such as what LoginActivity passes from its account field.
     */
    public static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";

    private AccountViewModel mViewModel;
    private TextInputLayout layoutAccount;
    private EditText etAccount;
    private TextView tvContinue;
    /**
     * True when the field takes a phone number and false for an e-mail address; it drives the
     * hint, the keyboard, the switch label and the validation.
     */
    private boolean mByPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.forgot_password);
    }

    @Override
    protected void initView() {
        super.initView();
        mViewModel = ViewModelHelper.get(AccountViewModel.class, this);
        layoutAccount = findViewById(R.id.text_input_layout_forgot_password_account);
        etAccount = findViewById(R.id.text_input_edit_text_forgot_password_account);
        tvContinue = findViewById(com.btw.shenmou.R.id.tv_continue);
        TextView changeWay = findViewById(R.id.change_verify_way);
        changeWay.setVisibility(AppUtils.isChinaApp("") ? View.VISIBLE : View.GONE);
        changeWay.setOnClickListener(v -> {
            mByPhone = !mByPhone;
            // The field is emptied on each switch, so an e-mail address is never left in a phone
            // field or the reverse.
            etAccount.setText("");
            updateWay(changeWay);
        });
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // Falls back to the signed-in user's account only when no account was passed and the
        // screen was opened from change password (common_type 1); the e-mail address wins over the
        // phone number when both are set.
        if (TextUtils.isEmpty(account) && getIntent().getIntExtra("common_type", 0) == 1) {
            UserBean user = AccountManager.getInstance().getUser();
            if (user != null) {
                account = !TextUtils.isEmpty(user.getEmail()) ? user.getEmail() : user.phone;
            }
        }
        // The starting mode is guessed from the account: a value that passes checkPhoneNumber
        // starts in phone mode, while an address or an empty field starts in e-mail mode.
        mByPhone = !TextUtils.isEmpty(account) && MatchUtils.checkPhoneNumber(account);
        updateWay(changeWay);
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        // With a prefilled account, continue is enabled at once; otherwise it waits for typing.
        tvContinue.setEnabled(!TextUtils.isEmpty(account));

        mViewModel.mForgetPassword.observe(this, pair -> {
            // SUCCESS means the code was sent, ERROR is treated as no network, WRONG_TOAST carries
            // a message to toast, and any other state puts its message under the field.
            switch (pair.first) {
                case SUCCESS:
                    VerificationCodeActivity.toVerificationCodeActivity(this,
                            VerificationCodeActivity.MODE_FORGOT_PASSWORD, getAccount(), null);
                    break;
                case ERROR:
                    ToastUtils.showShort(R.string.error_no_net);
                    break;
                case WRONG_TOAST:
                    ToastUtils.showShort(pair.second);
                    break;
                default:
                    layoutAccount.setError(pair.second);
                    break;
            }
        });
    }

    private void updateWay(TextView changeWay) {
        layoutAccount.setHint(getString(mByPhone ? R.string.input_phone_number_simple : R.string.email));
        // The e-mail variation only takes effect when combined with TYPE_CLASS_TEXT; phone mode
        // uses the phone keypad.
        etAccount.setInputType(mByPhone ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        changeWay.setText(mByPhone ? R.string.verify_by_email : R.string.verify_by_phone);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                layoutAccount.setError(null);
                // Text made only of spaces counts as empty, so continue stays disabled for it.
                tvContinue.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        tvContinue.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            String account = getAccount();
            // Validates against the current mode only, so in e-mail mode a phone number is
            // rejected, and the reverse.
            if (mByPhone ? !MatchUtils.checkPhoneNumber(account) : !MatchUtils.checkEmail(account)) {
                layoutAccount.setError(getString(mByPhone ? R.string.phone_number_invalid_tips : R.string.email_invalid_tips));
                return;
            }
            // The result comes back through mForgetPassword, which initView observes.
            mViewModel.getVCodeForForgotPassword(account, this);
        });
    }

    private String getAccount() {
        return etAccount.getText() == null ? "" : etAccount.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixSoftInputLeaks(this);
    }
}
