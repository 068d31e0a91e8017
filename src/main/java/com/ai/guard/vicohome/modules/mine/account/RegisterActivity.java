/*
 * Runs the sign-up screen. The user picks a region, enters an account and a name, and ticks the
 * terms box. A Continue press then asks AccountViewModel for the account's node host and, once
 * that arrives, for a verification code. Three view-model observers drive the screen: country info
 * sets the region flag, name and field hints; node-url arrival triggers the code request; the code
 * result leads to the verification screen, a dialog, a toast or a field error. Text watchers keep
 * Continue enabled only while all three fields are non-blank, and the RxBus subscriptions made
 * here are released in onDestroy.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvovia.common.utils.EditTextUtils;
import com.belvovia.common.utils.KeyboardUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.MatchUtils;
import com.belvovia.common.utils.NetworkUtils;
import com.belvovia.common.utils.StringUtils;
import com.belvovia.common.utils.ViewModelHelper;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.NotificationDialog;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.selectCountry.SelectRegionActivity;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.ResUtils;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.blankj.rxbus.RxBus;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class RegisterActivity extends BaseToolBarActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextInputEditText etAccount;
    private TextInputEditText etName;
    private TextInputLayout textInputLayoutAccount;
    private TextInputLayout textInputLayoutName;
    private TextView tvContinue;
    private TextInputEditText etNode;
    private TextInputLayout textInputLayoutNode;
    private MaterialCheckBox cbAgreement;
    private TextView signUpTips;

    private AccountViewModel mAccountViewModel;

    /**
     * Locale delivered as the second half of each mCountryInfo pair, replaced on every non-null
     * country update.
     */
    private Locale selectedLocale;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean setStatusBarToTranslucent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes this screen whenever "REGISTER_COMPLETED" is posted, so a sign-up finished on a
        // later screen does not leave this one behind; the subscription is dropped in onDestroy.
        RxBus.getDefault().subscribe(
                this, "REGISTER_COMPLETED", new RxBus.Callback<Object>() {
                    @Override
                    public void onEvent(Object o) {
                        finish();
                    }
                });
    }

    /**
     * The first Continue press that passes validation only shows the sharing notice and sets this
     * flag. Only later presses query the node host. It is a plain field, so a recreated activity
     * shows the notice again.
     */
    private Boolean mIsTipRegister = false;

    @Override
    protected void initView() {
        super.initView();
        mAccountViewModel = ViewModelHelper.get(AccountViewModel.class, this);
        // A null country is ignored. A flag lookup that returns 0 means no drawable exists for the
        // code, so the code is logged and the start icon is cleared instead of keeping the
        // previous flag.
        mAccountViewModel.mCountryInfo.observe(this, countryListPair -> {
            CountryListResponse.Country country = countryListPair.first;
            if (country == null) return;
            selectedLocale = countryListPair.second;
            int flagResId = ResUtils.getFlagResId(countryListPair.first.getCode());
            if (flagResId != 0) {
                textInputLayoutNode.setStartIconDrawable(flagResId);
            } else {
                LogUtils.ef(TAG,String.format("%s's identifier  not found",countryListPair.first.getCode()));
                textInputLayoutNode.setStartIconDrawable(null);
            }
            etNode.setText(country.getName());
            textInputLayoutName.setHint(getString(R.string.user_name));
            EditTextUtils.disableEmoji(etName);

            // The same country test decides validation in checkInputNumber. China-app codes accept
            // an email or a phone number; all others accept email only.
            if (AppUtils.isChinaApp(country.getCode())) {
                signUpTips.setText(R.string.mail_phone_register_des);
                textInputLayoutAccount.setHint(getString(R.string.email_or_phone_number));
            }else {
                signUpTips.setText(R.string.sign_up_tips);
                textInputLayoutAccount.setHint(getString(R.string.email));
            }
        });
        // SUCCESS opens the verification screen with mode 1 and the account and name as they read
        // when the result arrives. Both WRONG_TEXT cases put their message under the account
        // field.
        mAccountViewModel.mGetVCodeData.observe(this, accountStatePair -> {
            switch (accountStatePair.first) {
                case SUCCESS:
                    VerificationCodeActivity.toVerificationCodeActivity(this, 1,
                            getAccountTrimText(), getNameTrimText());
                    break;
                case ERROR:
                    ToastUtils.showShort(R.string.error_no_net);
                    break;
                case WRONG_DIALOG:
                    showAlreadyRegisterDialog();
                    break;
                case WRONG_TOAST:
                    ToastUtils.showShort(accountStatePair.second);
                    break;
                case WRONG_TEXT_ACCOUNT:
                case WRONG_TEXT_WORD:
                    textInputLayoutAccount.setError(accountStatePair.second);
                    break;
            }
        });
        // Second step of the chain started by queryNodeHost: the pair's content is not used, and
        // the account is re-read from the field to request the code.
        mAccountViewModel.mNodeUrlData.observe(this, nodeUrlPair -> {
            mAccountViewModel.getVCodeForRegister(this, getAccountTrimText());
        });
        tvContinue = findViewById(com.btw.shenmou.R.id.tv_continue);
        signUpTips = findViewById(R.id.sign_up_tips);

        etNode = findViewById(R.id.text_input_edit_text_node);
        textInputLayoutNode = findViewById(R.id.text_input_layout_node);
        TextView tvAgreement = findViewById(com.btw.shenmou.R.id.tv_agreement);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight color of 0 is transparent, so tapping a link span leaves no colored
        // background behind.
        tvAgreement.setHighlightColor(0);
        tvAgreement.setText(initSpan());
        cbAgreement = findViewById(com.btw.shenmou.R.id.cb_agreement);
        etAccount = findViewById(R.id.text_input_edit_text_register_account);
        textInputLayoutAccount = findViewById(R.id.text_input_layout_register_account);
        etName = findViewById(R.id.text_input_edit_text_register_name);
        textInputLayoutName = findViewById(R.id.text_input_layout_register_name);
    }

    /**
     * Joins the agreement phrase, both link labels and the "and" word with single spaces.
     * StringUtils.adapterSpanString is then given the full text, each label, the theme color and a
     * click handler that opens the matching page in WebViewActivity.
     */
    private Spanned initSpan() {
        String userAgreement = getString(R.string.user_agreement);
        String privacyPolicy = getString(R.string.privacy_policy);
        String str = getString(R.string.understanc_agree) + " "
                + userAgreement + " "
                + getString(R.string.and) + " "
                + privacyPolicy;
        SpannableString ss = new SpannableString(str);

        StringUtils.adapterSpanString(ss, str, userAgreement,
                getResources().getColor(R.color.theme_color), v -> {
                    WebViewActivity.start(getContext(), AppUrlManager.getInstance().getTermsOfUse(), getString(R.string.user_agreement));
                });

        StringUtils.adapterSpanString(ss, str, privacyPolicy,
                getResources().getColor(R.color.theme_color), v -> {
                    WebViewActivity.start(getContext(), AppUrlManager.getInstance().getPrivacyPolicy(), getString(R.string.privacy_policy));
                });

        return ss;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a request-code-3 result with RESULT_OK and non-null data is read, and its "LOCALE"
        // extra is passed to the view model.
        if (3 == requestCode && resultCode == RESULT_OK && data != null) {
            Locale locale = (Locale) data.getSerializableExtra("LOCALE");
            mAccountViewModel.onSelectLocale(locale);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tvContinue.setOnClickListener(this);
        cbAgreement.setOnCheckedChangeListener(this);
        etNode.setOnClickListener(this);
        // Each watcher checks its own text plus the other two fields, so Continue reflects all
        // three fields whichever one changed.
        etNode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvContinue.setEnabled(checkInputVerification(s, etName.getEditableText(), etAccount.getEditableText()));
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the error on every edit removes a stale validation message as soon as
                // the user starts correcting it.
                textInputLayoutAccount.setError(null);
                tvContinue.setEnabled(checkInputVerification(s, etName.getEditableText(), etNode.getEditableText()));
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayoutName.setError(null);
                tvContinue.setEnabled(checkInputVerification(s, etAccount.getEditableText(), etNode.getEditableText()));
            }
        });

        RxBus.getDefault().subscribe(this, "RETRY_GET_PUSH_TOKEN", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                if (etAccount == null) return;
                if(etAccount.getText() == null) return;
            }
        });
    }

    /**
     * Assumes getText() is non-null, which the calls here rely on after views are bound.
     */
    private String getAccountTrimText() {
        return etAccount.getText().toString().trim();
    }

    private String getNameTrimText() {
        return etName.getText().toString().trim();
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_input_edit_text_node) {
            // Passes the current country code so the picker can start from the present selection.
            SelectRegionActivity.toSelectRegionActivityForResult(getActivity(), mAccountViewModel.getCountry());
        } else if (id == com.btw.shenmou.R.id.tv_continue) {
            startRegister();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the view model to refresh the locale every time the screen returns to the
        // foreground, including after the region picker closes.
        mAccountViewModel.updateLocale();
    }

    private void startRegister() {
        KeyboardUtils.hideSoftInput(this);

        /*清除错误提示*/
        textInputLayoutAccount.setError(null);
        textInputLayoutName.setError(null);

        // With no network the press ends silently here, before any field is rewritten.
        if (!NetworkUtils.isNetworkAvailable(RegisterActivity.this)) return;

        // Writing the trimmed values back makes the fields show exactly what is validated and
        // sent; it also fires the text watchers, which clear errors and recompute Continue.
        etAccount.setText(getAccountTrimText());
        etAccount.clearFocus();
        etName.setText(getNameTrimText());
        etName.clearFocus();

        /*判断是否合法*/
        if (!checkInputNumber()) return;

        // The checkbox is enforced only here; the Continue enable state ignores it.
        if (!cbAgreement.isChecked()) {
            ToastUtils.showShort(getString(R.string.select_terms));
            return;
        }
        //根据用户的账号地区，获取node url,然后获取验证码
        if (!mIsTipRegister) {
            // Dismissing the notice does not continue sign-up; the user has to press Continue
            // again to reach queryNodeHost.
            NotificationDialog notificationDialog = new NotificationDialog(this);
            notificationDialog.setMessage(R.string.registrationsharing);
            notificationDialog.setBtnText(R.string.got_it);
            notificationDialog.setOnButtonClickedListener(v -> {
                notificationDialog.dismiss();
            });
            notificationDialog.show();
            mIsTipRegister = true;
        } else {
            mAccountViewModel.queryNodeHost(this, getAccountTrimText());
        }
    }

    private boolean checkInputNumber() {
        String account = getAccountTrimText();
        String name = getNameTrimText();
        boolean isEmail = MatchUtils.checkEmail(account);
        String code = mAccountViewModel.getCountry();
        if (AppUtils.isChinaApp(code)) {
            boolean isNum = MatchUtils.checkPhoneNumber(account);
            if (!isEmail && !isNum) {
                textInputLayoutAccount.setError(getString(R.string.email_phone_number_invalid_tips));
                return false;
            }
        } else {
            if (!isEmail) {
                textInputLayoutAccount.setError(getString(R.string.email_invalid_tips));
                return false;
            }
        }
        textInputLayoutAccount.setError(null);
        textInputLayoutName.setError(null);
        return true;
    }

    /**
     * Returns false if any Editable is blank after trimming, and true when none are, including an
     * empty argument list. A null element would throw.
     */
    private boolean checkInputVerification(Editable... editable) {
        boolean enable = true;
        for (int i = 0; i < editable.length; i++) {
            if (editable[i].toString().trim().isEmpty()) {
                enable = false;
            }
        }
        return enable;
    }

    /**
     * The message depends on whether the account matches the phone pattern. Sign-in opens login
     * prefilled with that account and closes this screen.
     */
    public void showAlreadyRegisterDialog() {
        String vcodeNumber = getAccountTrimText();
        boolean isNum = MatchUtils.checkPhoneNumber(vcodeNumber);
        CommonCornerDialog registerDialog = new CommonCornerDialog(this);
        registerDialog.setLeftText(R.string.cancel)
                .setMessage(isNum ? R.string.phone_already_register : R.string.already_register)
                .setRightText(R.string.sign_in)
                .setRightClickListener(v -> {
                    LoginActivity.toLoginActivity(this, vcodeNumber);
                    finish();
                });
        registerDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Recomputes Continue from the three text fields only; the new checked state is not part
        // of the test.
        if (buttonView.getId() == com.btw.shenmou.R.id.cb_agreement) {
            tvContinue.setEnabled(checkInputVerification(etAccount.getEditableText(),
                    etName.getEditableText(), etNode.getEditableText()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.fixSoftInputLeaks(this);
        // Releases both RxBus subscriptions registered with this activity as the subscriber.
        RxBus.getDefault().unregister(this);
    }

}
