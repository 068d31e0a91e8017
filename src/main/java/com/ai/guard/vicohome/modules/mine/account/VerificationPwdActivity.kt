/*
 * Verifies the user's current password before the bind or rebind flow starts. start() puts the
 * is_phone_number and is_rebind flags into the launch intent, and initView reads is_rebind to
 * choose the description text. Text changes enable continue and clear the error. A click checks
 * the format with MatchUtils, then calls AccountViewModel.verifyPassword. The mVerifyPassword
 * result either forwards both flags to BindAccountActivity.start, shows a network toast or sets an
 * inline error.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.belvovia.common.utils.MatchUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import kotlinx.android.synthetic.main.activity_verification_password.*

class VerificationPwdActivity : BaseToolBarActivity(), TextWatcher {

    // Assigned at the top of initView, before the observer and the click listener that use it are
    // set up.
    private lateinit var mViewModel: AccountViewModel

    // Continue is enabled for any non-empty text; for example, one typed character enables it and
    // deleting that character disables it again.
    override fun afterTextChanged(s: Editable) {
        password_container.error = null
        tv_continue.isEnabled = !TextUtils.isEmpty(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verification_password
    }

    // The return type Nothing? allows only null, so no toolbar title string is ever supplied from
    // here.
    override fun getToolBarTitle(): Nothing? {
        return null
    }

    override fun initView() {
        super.initView()
        mViewModel = ViewModelHelper.get(AccountViewModel::class.java, this)
        mViewModel.apply {
            mVerifyPassword.observe(this@VerificationPwdActivity, Observer {
                when (it.first) {
                    AccountViewModel.State.SUCCESS -> {
                        // Both flags fall back to false when missing, so a launch without extras
                        // goes on to BindAccountActivity with false, false.
                        intent?.apply {
                            BindAccountActivity.start(
                                this@VerificationPwdActivity,
                                getBooleanExtra("is_phone_number", false),
                                getBooleanExtra("is_rebind", false)
                            )
                        }
                    }
                    AccountViewModel.State.ERROR -> {
                        ToastUtils.showShort(R.string.error_no_net)
                    }
                    AccountViewModel.State.WRONG_TEXT_WORD,
                    AccountViewModel.State.WRONG_TOAST -> {
                        password_container.error = getString(R.string.pwd_error)
                    }
                    else -> {

                    }
                }
            })
        }

        tv_continue.setOnClickListener {
            // Resets the previous message before re-checking; a failed format check sets it again
            // on the next line.
            password_container.error = ""
            // The format check guards the network call: invalid input stops here and
            // verifyPassword is never called.
            if (password.text == null || !MatchUtils.checkPassword(password.text.toString())) {
                password_container.error = getString(R.string.pwd_error)
                return@setOnClickListener
            }
            mViewModel.verifyPassword(password.text.toString())
        }
        intent?.apply {
            // If is_rebind is true the text is verify_user_rebind; if it is false or absent,
            // verify_identity_desc_1 is used.
            content.text = getString(
                if (getBooleanExtra(
                        "is_rebind",
                        false
                    )
                ) {
                    R.string.verify_user_rebind
                } else {
                    R.string.verify_identity_desc_1
                }
            )
        }
        password.addTextChangedListener(this)
    }

    override fun setStatusBarToTranslucent(): Boolean {
        return false
    }


    companion object {
        /**
         * Launching through this method always sets both extras; their keys must match the strings
         * read in initView and in the success branch.
         */
        fun start(
            context: Context, isPhoneNumber: Boolean, isRebind: Boolean
        ) {
            val intent = Intent(context, VerificationPwdActivity::class.java)
            intent.apply {
                putExtra("is_phone_number", isPhoneNumber)
                putExtra("is_rebind", isRebind)
            }
            context.startActivity(intent)
        }
    }
}
