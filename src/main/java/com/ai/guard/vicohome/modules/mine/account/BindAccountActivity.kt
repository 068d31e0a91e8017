/*
 * Collects a phone number or email address to bind to the signed-in account and requests a
 * verification code for it. Two intent extras, read once in initView, pick phone or email mode and
 * new-binding or rebinding labels, and setLogInWay applies them to the field. Tapping Continue
 * checks the format and rejects the user's current value, then asks AccountViewModel for a code.
 * The mGetVCodeData observer opens VerificationCodeActivity on success or shows the error.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belvovia.common.utils.MatchUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.AccountManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class BindAccountActivity : BaseToolBarActivity(), TextWatcher {

    /**
     * Read from IS_PHONE_NUMBER in initView; it chooses both the field setup and which validator
     * and duplicate check Continue applies.
     */
    private var mIsPhoneNumber = false
    /**
     * Read from IS_REBIND; it only changes the title and hint strings.
     */
    private var mIsRebind = false

    private lateinit var mViewModel: AccountViewModel

    /**
     * Reads the field at call time, so the SUCCESS branch passes whatever the field holds when the
     * result arrives.
     */
    private fun accountTrim()
        = findViewById<TextInputEditText>(R.id.account).text.toString().trim()

    override fun getLayoutId(): Int
        = R.layout.activity_bind_other_account

    override fun getToolBarTitle()
        = null

    override fun initView() {
        super.initView()
        mIsPhoneNumber = intent.getBooleanExtra(IS_PHONE_NUMBER, false)
        mIsRebind = intent.getBooleanExtra(IS_REBIND, false)
        mViewModel = ViewModelHelper.get(AccountViewModel::class.java, this)
        mViewModel.mGetVCodeData.observe(this, Observer {
            // A null pair makes first null, which falls to the else branch and shows the
            // no-network toast.
            when (it?.first) {
                AccountViewModel.State.SUCCESS -> {
                    VerificationCodeActivity.toVerificationCodeActivity(
                        this@BindAccountActivity, 3,
                        accountTrim(), null
                    )
                }
                // Both wrong-text states show the view model's own message under the field.
                AccountViewModel.State.WRONG_TEXT_WORD,
                AccountViewModel.State.WRONG_TEXT_ACCOUNT -> findViewById<TextInputLayout>(R.id.account_container).error = it.second
                // For this state the message in the pair is not used; a fixed "already bound"
                // string is shown instead.
                AccountViewModel.State.WRONG_DIALOG -> findViewById<TextInputLayout>(R.id.account_container).error =
                    getString(R.string.account_had_been_bind)
                AccountViewModel.State.WRONG_TOAST -> ToastUtils.showShort(it.second)
                else -> ToastUtils.showShort(R.string.error_no_net)
            }
        })
        setLogInWay()
        findViewById<TextInputEditText>(R.id.account).addTextChangedListener(this)
        findViewById<TextView>(R.id.tv_continue).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val account = findViewById<TextInputEditText>(R.id.account)
                    val accountNum = account.text.toString().trim()
                    if (mIsPhoneNumber && !MatchUtils.checkPhoneNumber(accountNum) || !mIsPhoneNumber && !MatchUtils.checkEmail(accountNum)) {
                        findViewById<TextInputLayout>(R.id.account_container).error = getString(if (mIsPhoneNumber) R.string.phone_number_invalid_tips else R.string.email_invalid_tips)
                    } else {
                        val userBean = AccountManager.getInstance().user
                        // With no cached user, the same-value checks are skipped and the code is
                        // requested at once.
                        if (userBean != null) {
                            if (mIsPhoneNumber && accountNum == userBean?.phone) {
                                findViewById<TextInputLayout>(R.id.account_container).error = getString(R.string.same_phone)
                                return
                            }
                            if (!mIsPhoneNumber && accountNum == userBean?.email) {
                                findViewById<TextInputLayout>(R.id.account_container).error = getString(R.string.same_email)
                                return
                            }
                        }
                        mViewModel.getVCodeForPhoneEmail(accountNum, this@BindAccountActivity)
                    }
                }
            }
        )
    }

    private fun setLogInWay() {
        if (mIsPhoneNumber) {
            findViewById<TextView>(R.id.account_title).text = getString(if (mIsRebind) R.string.input_phone_number_new else R.string.input_phone_number_simple)
            findViewById<TextInputLayout>(R.id.account_container).hint = getString(if (mIsRebind) R.string.input_phone_number_new else R.string.input_phone_number_simple)
            findViewById<TextView>(R.id.content).text = getString(R.string.input_phone_number_you_bind)
            // Phone mode accepts only digits, and the filter on the next line caps entry at 11
            // characters; the email branch sets no length filter.
            findViewById<TextInputEditText>(R.id.account).inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<TextInputEditText>(R.id.account).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else {
            findViewById<TextView>(R.id.account_title).text = getString(if (mIsRebind) R.string.input_email_new else R.string.email)
            findViewById<TextInputLayout>(R.id.account_container).hint = getString(if (mIsRebind) R.string.input_email_new else R.string.email)
            findViewById<TextView>(R.id.content).text = getString(R.string.input_email_send)
            findViewById<TextInputEditText>(R.id.account).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Any edit clears the shown error. Continue is enabled for any non-empty text, including only
     * spaces, although onClick validates the trimmed text.
     */
    override fun afterTextChanged(s: Editable) {
        findViewById<TextInputLayout>(R.id.account_container).error = null
        findViewById<TextView>(R.id.tv_continue).isEnabled = !TextUtils.isEmpty(s.toString())
    }

    companion object {
        const val IS_PHONE_NUMBER = "is_phone_number"
        const val IS_REBIND = "is_rebind"

        /**
         * Callers must start the screen through this method, or both flags fall back to false
         * (email, first binding).
         */
        fun start(context: Context, isPhoneNumber: Boolean, isRebind: Boolean) {
            context.startActivity(Intent(context, BindAccountActivity::class.java).apply {
                putExtra(IS_PHONE_NUMBER, isPhoneNumber)
                putExtra(IS_REBIND, isRebind)
            })
        }
    }

    override fun setStatusBarToTranslucent() = false
}
