/*
 * Asks the user to re-enter their password before the account is deleted. Typing enables the
 * continue button and clears any error. A click first checks the password format locally with
 * MatchUtils, then asks AccountViewModel to verify it. The mVerifyPassword LiveData result then
 * opens DeleteAccountConfirmActivity, shows a network toast or marks the field as wrong.
 * addListeners reads mViewModel, which initView assigns, so the base class must call initView
 * first.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.belvovia.common.utils.MatchUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import kotlinx.android.synthetic.main.activity_delete_account_password.*

class DeleteAccountPwdActivity() : BaseToolBarActivity(), TextWatcher, Parcelable {

    // Assigned in initView; reading it before that throws UninitializedPropertyAccessException.
    private lateinit var mViewModel: AccountViewModel

    constructor(parcel: Parcel) : this()

    // Each edit clears a stale error message, and continue stays enabled only while the field
    // holds at least one character.
    override fun afterTextChanged(s: Editable?) {
        text_input_layout_password.error = null
        tv_continue.isEnabled = (s.toString().isNotEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_delete_account_password
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun initView() {
        super.initView()
        mViewModel = ViewModelHelper.get(AccountViewModel::class.java, this)
        text_input_edit_text_password.addTextChangedListener(this)
    }

    override fun addListeners() {
        super.addListeners()
        mViewModel.apply {
            // The observer is bound to this activity's lifecycle, and it.first carries the
            // verification state that picks the branch below.
            mVerifyPassword.observe(this@DeleteAccountPwdActivity, Observer {
                when (it.first) {
                    AccountViewModel.State.SUCCESS -> {
                        // This runs only when the activity has an intent; jumpToActivity is the
                        // activity's own method, not the intent's.
                        intent?.apply {
                            jumpToActivity(DeleteAccountConfirmActivity::class.java)
                        }
                    }
                    AccountViewModel.State.ERROR -> {
                        ToastUtils.showShort(R.string.error_no_net)
                    }
                    // Both wrong-password states show the same inline field error rather than a
                    // toast.
                    AccountViewModel.State.WRONG_TEXT_WORD,
                    AccountViewModel.State.WRONG_TOAST -> {
                        text_input_layout_password.error = getString(R.string.pwd_error)
                    }
                    else -> {

                    }
                }
            })
        }

        tv_continue.setOnClickListener {
            text_input_layout_password.error = null
            // The local format check runs first, so a password that fails MatchUtils never reaches
            // verifyPassword; it shows the same message as a server rejection.
            if (text_input_edit_text_password.text == null || !MatchUtils.checkPassword(
                    text_input_edit_text_password.text.toString()
                )
            ) {
                text_input_layout_password.error = getString(R.string.pwd_error)
                return@setOnClickListener
            }
            mViewModel.verifyPassword(text_input_edit_text_password.text.toString())
        }
    }

    // The creator reads nothing from the parcel, so each instance it builds is a new activity
    // object with no restored state.
    companion object CREATOR : Parcelable.Creator<DeleteAccountPwdActivity> {

        override fun createFromParcel(parcel: Parcel): DeleteAccountPwdActivity {
            return DeleteAccountPwdActivity(parcel)
        }

        override fun newArray(size: Int): Array<DeleteAccountPwdActivity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nothing is written, which matches createFromParcel reading nothing back.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

}
