/*
 * Reads mode, account and name from the intent, shows where the code went, and starts a one-minute
 * resend countdown at once. Checks and resends go through AccountViewModel; the results come back
 * through LiveData to onCodeChecked() and onCodeSent(), observed for this activity's lifetime.
 * Continue is enabled only while VerifyEditText reports a complete code. On a successful check,
 * binding closes its own screens, while the other modes hand account, name and code to
 * PasswordSettingActivity, whose completion closes this screen. mTimer is the single countdown:
 * each restart cancels the previous timer and onDestroy() cancels the last.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.ai.guard.vicohome.weiget.view.VerifyEditText;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.ViewModelHelper;

/**
 * Enter the code just sent to an account (e-mail or phone). The mode says what the code is for:
 * MODE_REGISTER (sign-up: then the password is chosen, PasswordSettingActivity), MODE_FORGOT_PASSWORD (a
 * forgotten password: then the new one is chosen) or MODE_BIND (binding or changing the user's phone number or
 * e-mail: checking the code does it). A new code can be asked for once a minute.
 */
public class VerificationCodeActivity extends BaseToolBarActivity {
    /**
     * Passed unchanged to PasswordSettingActivity, which only tests for MODE_REGISTER; every mode
     * except MODE_BIND goes there after a successful check.
     */
    public static final int MODE_REGISTER = 1;
    public static final int MODE_FORGOT_PASSWORD = 2;
    public static final int MODE_BIND = 3;
    private static final String EXTRA_MODE = "EXTRA_MODE";
    private static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    private static final String EXTRA_NAME = "EXTRA_NAME";
    /**
     * With ticks every 1000 ms the label shows truncated whole seconds; e.g. 59 400 ms left shows
     * 59.
     */
    private static final long RESEND_INTERVAL_MS = 60_000L;

    private AccountViewModel mViewModel;
    private VerifyEditText etCode;
    private TextView tvCodeTips;
    private TextView tvResend;
    private TextView tvContinue;
    private CountDownTimer mTimer;
    private int mMode;
    private String mAccount;
    private String mName;

    /**
     * @param name the user's name for sign-up; null otherwise
     */
    public static void toVerificationCodeActivity(Activity activity, int mode, String account, String name) {
        // No code is requested here; initView() assumes one was just sent and starts the
        // countdown.
        Intent intent = new Intent(activity, VerificationCodeActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected String getToolBarTitle() {
        return "";
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing mode falls back to sign-up.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_REGISTER);
        mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        mName = getIntent().getStringExtra(EXTRA_NAME);
        mViewModel = ViewModelHelper.get(AccountViewModel.class, this);
        etCode = findViewById(R.id.et_verification_code);
        tvCodeTips = findViewById(R.id.tv_code_valid_tips);
        tvResend = findViewById(R.id.tv_resent);
        tvContinue = findViewById(com.btw.shenmou.R.id.tv_continue);
        TextView seedTips = findViewById(R.id.seed_verify_code);
        seedTips.setText(getString(R.string.verification_code_sent_to, mAccount));
        tvContinue.setEnabled(false);
        // Started without requesting a code, so Resend stays disabled for the first minute after
        // opening.
        startResendTimer();

        mViewModel.mCheckVCodeData.observe(this, this::onCodeChecked);
        // Two LiveData sources of send results share one handler.
        mViewModel.mGetVCodeData.observe(this, this::onCodeSent);
        mViewModel.mForgetPassword.observe(this, this::onCodeSent);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Completing the code enables Continue; the watcher below disables it again as soon as a
        // digit is removed, since it re-reads isComplete() on every change.
        etCode.setOnInputCompleteListener(code -> tvContinue.setEnabled(true));
        etCode.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Clears the inline message from the previous attempt.
                tvCodeTips.setText("");
                tvContinue.setEnabled(etCode.isComplete());
            }
        });
        tvContinue.setOnClickListener(v -> checkCode());
        tvResend.setOnClickListener(v -> resend());
        findViewById(R.id.receiver_code).setOnClickListener(v -> jumpToActivity(CannotGetVerificationCodeDescActivity.class));
    }

    private void checkCode() {
        KeyboardUtils.hideSoftInput(this);
        String code = etCode.getCode();
        // A tap with nothing entered shows an inline prompt and sends nothing.
        if (TextUtils.isEmpty(code)) {
            tvCodeTips.setText(R.string.verificatio_code_require);
            return;
        }
        // Binding checks through its own view-model call; sign-up and reset share checkVCode.
        if (mMode == MODE_BIND) {
            mViewModel.checkVCodeForPhoneEmail(this, code, mAccount);
        } else {
            mViewModel.checkVCode(this, code, mAccount);
        }
    }

    private void onCodeChecked(Pair<AccountViewModel.State, String> pair) {
        switch (pair.first) {
            case SUCCESS:
                if (mMode == MODE_BIND) {
                    // The account page shows the new phone number or e-mail.
                    com.ai.guard.vicohome.utils.Utils.finishActivity(BindAccountActivity.class, true);
                    com.ai.guard.vicohome.utils.Utils.finishActivity(VerificationPwdActivity.class, true);
                    finish();
                } else {
                    // The code is read again from the field, which still holds the checked code,
                    // and this screen stays open beneath the password screen.
                    PasswordSettingActivity.start(this, mMode, mAccount, mName, etCode.getCode());
                }
                break;
            // A failed request shows the no-network toast; WRONG_TOAST messages go to a toast, and
            // the message of any other state goes to the inline tips line.
            case ERROR:
                ToastUtils.showShort(R.string.error_no_net);
                break;
            case WRONG_TOAST:
                ToastUtils.showShort(pair.second);
                break;
            default:
                tvCodeTips.setText(pair.second);
                break;
        }
    }

    private void resend() {
        // The default branch covers MODE_BIND and any unknown mode.
        switch (mMode) {
            case MODE_REGISTER:
                mViewModel.getVCodeForRegister(this, mAccount);
                break;
            case MODE_FORGOT_PASSWORD:
                mViewModel.getVCodeForForgotPassword(mAccount, this);
                break;
            default:
                mViewModel.getVCodeForPhoneEmail(mAccount, this);
                break;
        }
    }

    private void onCodeSent(Pair<AccountViewModel.State, String> pair) {
        if (pair.first == AccountViewModel.State.SUCCESS) {
            // A new code voids what was typed, so the field is cleared and the minute restarts;
            // failures leave the countdown alone, so Resend stays enabled.
            etCode.clear();
            startResendTimer();
        } else if (pair.first == AccountViewModel.State.ERROR) {
            ToastUtils.showShort(R.string.error_no_net);
        } else if (!TextUtils.isEmpty(pair.second)) {
            ToastUtils.showShort(pair.second);
        }
    }

    private void startResendTimer() {
        // Cancels the running timer so two countdowns never write the label at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        tvResend.setEnabled(false);
        mTimer = new CountDownTimer(RESEND_INTERVAL_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvResend.setText(getString(R.string.resend_in_seconds, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvResend.setEnabled(true);
                tvResend.setText(R.string.resend_code);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise update views of a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
        KeyboardUtils.fixSoftInputLeaks(this);
    }
}
