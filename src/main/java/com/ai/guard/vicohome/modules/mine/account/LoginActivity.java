/*
 * Drives sign-in through AccountViewModel in two steps. login checks the fields for the chosen way
 * and calls queryNodeHost, and only when mNodeUrlData answers does signIn read the fields again
 * and start the password or code sign-in. The result comes back on mLoginState, which either
 * leaves for the home or authorisation screen or routes the error to the field it concerns;
 * WRONG_CODE_NEEDED adds the code field. Both code requests report on their own live data and
 * share onCodeSent, which starts a single 60-second resend countdown on the button for the current
 * way. mCodeLogin and mCodeNeeded together decide which fields show and which are required.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.ai.addxbase.helper.SharePreManager;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.JumpUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.MatchUtils;
import com.belvovia.common.utils.ViewModelHelper;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Sign-in: the account (e-mail address, or phone number in the China app) and the password; after too many
 * wrong passwords the server also asks for a code sent to the account. The China app can sign in with a
 * phone number and a text-message code instead of the password (tv_login_way switches). A successful
 * sign-in opens the home screen and closes the sign-in screens.
 */
public class LoginActivity extends BaseToolBarActivity {
    /**
     * Account placed in the account field when it is non-empty.
     */
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    /**
     * Sixty seconds; during this time the code button is disabled and counts down.
     */
    private static final long RESEND_INTERVAL_MS = 60_000L;

    private AccountViewModel mViewModel;
    private TextInputLayout layoutAccount;
    private EditText etAccount;
    private TextInputLayout layoutPassword;
    private EditText etPassword;
    private View passwordContainer;
    private View codeRoot;
    private TextInputLayout layoutCode;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvGetPasswordErrorCode;
    private TextView tvLoginWay;
    /** Signing in with a text-message code instead of the password. */
    private boolean mCodeLogin;
    /** The server asked for a code along with the password. */
    private boolean mCodeNeeded;
    /**
     * At most one countdown runs at a time: a new one cancels the old one, and onDestroy cancels
     * the last.
     */
    private CountDownTimer mTimer;

    public static void toLoginActivity(Context context, String account) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getToolBarTitle() {
        return "";
    }

    @Override
    protected boolean setStatusBarToTranslucent() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        mViewModel = ViewModelHelper.get(AccountViewModel.class, this);
        layoutAccount = findViewById(R.id.text_input_layout_login_account);
        etAccount = findViewById(R.id.text_input_edi_text_login_account);
        passwordContainer = findViewById(R.id.text_input_layout_login_password_container);
        ViewStub stub = findViewById(R.id.password_viewstub);
        // The password field sits in a ViewStub and is inflated here; a stub can be inflated only
        // once, so this setup must not run twice.
        layoutPassword = (TextInputLayout) stub.inflate();
        etPassword = layoutPassword.findViewById(R.id.text_input_edit_text_login_password);
        codeRoot = findViewById(R.id.password_error_root);
        layoutCode = findViewById(R.id.error_input_code);
        etCode = findViewById(R.id.error_input_code_text);
        tvGetCode = findViewById(R.id.get_code);
        tvGetPasswordErrorCode = findViewById(R.id.get_password_error_code);
        tvLoginWay = findViewById(R.id.tv_login_way);
        // Remembering the password is not offered on this screen.
        findViewById(R.id.remember_password_root).setVisibility(View.GONE);
        boolean china = AppUtils.isChinaApp("");
        layoutAccount.setHint(getString(china ? R.string.email_or_phone_number : R.string.email));
        // Code sign-in exists only in the China app, so elsewhere its switch is hidden and
        // mCodeLogin stays false.
        tvLoginWay.setVisibility(china ? View.VISIBLE : View.GONE);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
        }
        // Applies the starting mode, which is password sign-in with no code field.
        updateMode();

        mViewModel.mLoginState.observe(this, pair -> {
            switch (pair.first) {
                case SUCCESS:
                    // A voice-assistant link that was waiting for the sign-in goes on first, as at start-up.
                    if (!TextUtils.isEmpty(SharePreManager.getInstance(this).getAuthorization())) {
                        JumpUtils.toAuthorizationActivity(this);
                    } else {
                        JumpUtils.toMainActivity(this);
                    }
                    Utils.finishActivityExcept(HomeActivity.class);
                    break;
                case WRONG_CODE_NEEDED:
                    // This flag is never cleared on this screen, so later password attempts keep
                    // requiring the code.
                    mCodeNeeded = true;
                    updateMode();
                    // The server's message goes under the code field that has just appeared.
                    layoutCode.setError(pair.second);
                    break;
                case WRONG_TEXT_ACCOUNT:
                    layoutAccount.setError(pair.second);
                    break;
                case WRONG_TEXT_WORD:
                    // A wrong secret is shown under the code field whenever a code was part of the
                    // attempt, and under the password otherwise.
                    if (mCodeLogin || mCodeNeeded) {
                        layoutCode.setError(pair.second);
                    } else {
                        layoutPassword.setError(pair.second);
                    }
                    break;
                case WRONG_TOAST:
                    ToastUtils.showShort(pair.second);
                    break;
                // Any other state, network failures included, gets the generic no-network toast.
                default:
                    ToastUtils.showShort(R.string.error_no_net);
                    break;
            }
        });
        // The code for code sign-in and the code after wrong passwords share one handler.
        mViewModel.mGetVCodeData.observe(this, this::onCodeSent);
        mViewModel.mGetErrorVCodeData.observe(this, this::onCodeSent);
        // As on sign-up, the account's node answers first: it names the service and the help centre.
        mViewModel.mNodeUrlData.observe(this, nodeUrlPair -> signIn());
    }

    /**
     * Only SUCCESS starts the countdown; a failure leaves the button enabled so the user can try
     * again, and an empty message in the default case shows nothing.
     */
    private void onCodeSent(android.util.Pair<AccountViewModel.State, String> pair) {
        switch (pair.first) {
            case SUCCESS:
                startResendTimer();
                break;
            case WRONG_TEXT_ACCOUNT:
                layoutAccount.setError(pair.second);
                break;
            case ERROR:
                ToastUtils.showShort(R.string.error_no_net);
                break;
            default:
                if (!TextUtils.isEmpty(pair.second)) {
                    ToastUtils.showShort(pair.second);
                }
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        etAccount.addTextChangedListener(new ClearError(layoutAccount));
        // Each field clears only its own error when edited.
        etPassword.addTextChangedListener(new ClearError(layoutPassword));
        etCode.addTextChangedListener(new ClearError(layoutCode));
        findViewById(R.id.tv_login_btn).setOnClickListener(v -> login());
        findViewById(R.id.tv_forgot_password).setOnClickListener(v -> {
            Intent intent = new Intent(this, ForgotPwdActivity.class);
            // common_type 0 tells ForgotPwdActivity it was opened from sign-in, so it uses only
            // the account passed here, even an empty one.
            intent.putExtra("common_type", 0);
            intent.putExtra(ForgotPwdActivity.EXTRA_ACCOUNT, getAccount());
            startActivity(intent);
        });
        tvLoginWay.setOnClickListener(v -> {
            // Switching ways keeps the typed text; only the visible fields change.
            mCodeLogin = !mCodeLogin;
            updateMode();
        });
        tvGetCode.setOnClickListener(v -> {
            String account = getAccount();
            // Code sign-in accepts only a phone number, while password sign-in in the China app
            // also accepts an e-mail address.
            if (!MatchUtils.checkPhoneNumber(account)) {
                layoutAccount.setError(getString(R.string.phone_number_invalid_tips));
                return;
            }
            mViewModel.getLoginCode(account, this);
        });
        tvGetPasswordErrorCode.setOnClickListener(v -> {
            // The code after wrong passwords may go to an e-mail address or, in the China app, to
            // a phone number, so the general account check applies.
            if (checkAccount()) {
                mViewModel.getCodeWhenPasswordWrong(getAccount(), this);
            }
        });
    }

    /** Shows the fields of the current way of signing in. */
    private void updateMode() {
        // Password mode without a code shows only the password. After WRONG_CODE_NEEDED, it also
        // shows the code field with its own send button. Code mode hides the password and forgot
        // password and shows the code field with the login-code button.
        passwordContainer.setVisibility(mCodeLogin ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_forgot_password).setVisibility(mCodeLogin ? View.GONE : View.VISIBLE);
        codeRoot.setVisibility(mCodeLogin || mCodeNeeded ? View.VISIBLE : View.GONE);
        tvGetCode.setVisibility(mCodeLogin ? View.VISIBLE : View.GONE);
        tvGetPasswordErrorCode.setVisibility(!mCodeLogin && mCodeNeeded ? View.VISIBLE : View.GONE);
        tvLoginWay.setText(mCodeLogin ? R.string.login_with_password : R.string.login_with_code);
    }

    private String getAccount() {
        return etAccount.getText() == null ? "" : etAccount.getText().toString().trim();
    }

    private boolean checkAccount() {
        String account = getAccount();
        // The China app accepts either an e-mail address or a phone number; elsewhere, only an
        // e-mail address passes.
        boolean valid = AppUtils.isChinaApp("")
                ? MatchUtils.checkEmail(account) || MatchUtils.checkPhoneNumber(account)
                : MatchUtils.checkEmail(account);
        if (!valid) {
            layoutAccount.setError(getString(AppUtils.isChinaApp("") ? R.string.email_phone_number_invalid_tips : R.string.email_invalid_tips));
        }
        return valid;
    }

    private void login() {
        KeyboardUtils.hideSoftInput(this);
        String account = getAccount();
        // The code is read before the branch because both ways may need it.
        String code = etCode.getText() == null ? "" : etCode.getText().toString().trim();
        if (mCodeLogin) {
            if (!MatchUtils.checkPhoneNumber(account)) {
                layoutAccount.setError(getString(R.string.phone_number_invalid_tips));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                layoutCode.setError(getString(R.string.verificatio_code_require));
                return;
            }
            // Sign-in does not start here: the node lookup comes first, and its answer calls
            // signIn.
            mViewModel.queryNodeHost(this, account);
            return;
        }
        if (!checkAccount()) {
            return;
        }
        // The password is not trimmed, so spaces are part of it; only a completely empty password
        // is rejected.
        String password = etPassword.getText() == null ? "" : etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            layoutPassword.setError(getString(R.string.pwd_error));
            return;
        }
        // The code is required only once the server has asked for it.
        if (mCodeNeeded && TextUtils.isEmpty(code)) {
            layoutCode.setError(getString(R.string.verificatio_code_require));
            return;
        }
        mViewModel.queryNodeHost(this, account);
    }

    /** Signs in the way chosen, with what the fields hold, once the account's node has answered. */
    private void signIn() {
        String account = getAccount();
        // The fields are read again when the answer arrives, so edits made during the lookup are
        // what gets sent.
        String code = etCode.getText() == null ? "" : etCode.getText().toString().trim();
        if (mCodeLogin) {
            mViewModel.startLoginQuick(this, account, code);
        } else {
            String password = etPassword.getText() == null ? "" : etPassword.getText().toString();
            // When no code was asked for, null is passed, not an empty string.
            mViewModel.startLogin(this, account, password, mCodeNeeded ? code : null);
        }
    }

    private void startResendTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The countdown shows on the button for the current way: the login-code button in code
        // sign-in, otherwise the button for the code after wrong passwords.
        final TextView target = mCodeLogin ? tvGetCode : tvGetPasswordErrorCode;
        target.setEnabled(false);
        mTimer = new CountDownTimer(RESEND_INTERVAL_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 59,400 ms left shows 59.
                target.setText(getString(R.string.resend_in_seconds, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When time is up, the button is enabled again with its standard label.
                target.setEnabled(true);
                target.setText(R.string.get_verification_code);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
        KeyboardUtils.fixSoftInputLeaks(this);
    }

    /** Clears a field's error as soon as the user edits it. */
    private static final class ClearError implements TextWatcher {
        private final TextInputLayout layout;

        ClearError(TextInputLayout layout) {
            this.layout = layout;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            layout.setError(null);
        }
    }
}
