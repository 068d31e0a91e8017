/*
 * Confirms and performs account deletion, gated by an agreement checkbox. Continue shows a
 * non-cancellable loading dialog and unregisters push. Either a SUCCESS or an ERROR result from
 * that step triggers deleteAccount. The delete result dismisses the dialog, and only WRONG_TOAST
 * shows a message. The lateinit loadingDialog, created only on Continue, doubles as the flag that
 * a deletion was started here.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.belvovia.common.utils.StringUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.viewmodel.AccountViewModel
import com.ai.guard.vicohome.weiget.dialog.LoadingDialog
import com.google.android.material.checkbox.MaterialCheckBox

class DeleteAccountConfirmActivity : BaseToolBarActivity() {

    private lateinit var mViewModel: AccountViewModel
    private lateinit var loadingDialog: LoadingDialog

    override fun getLayoutId() = R.layout.activity_delete_account_confirm

    override fun getToolBarTitle() = getString(R.string.delete_account)

    override fun initView() {
        super.initView()
        mViewModel = ViewModelHelper.get(AccountViewModel::class.java, this)
        // The loading dialog, once this screen showed it, is dismissed on every result. Only
        // WRONG_TOAST shows a message.
        mViewModel.mDeleteAccount.observe(this, Observer {
            // Without the isInitialized check, a result arriving before Continue would throw on
            // the uninitialized lateinit property.
            if (::loadingDialog.isInitialized) loadingDialog.dismiss()
            when (it?.first) {
                AccountViewModel.State.WRONG_TOAST -> {
                    ToastUtils.showShort(it.second)
                }
                else -> {}
            }
        })
        mViewModel.mUnregisterPush.observe(this, Observer {
            // A result is only acted on after Continue was tapped in this activity instance.
            if (!::loadingDialog.isInitialized) return@Observer
            when (it?.first) {
                // A failed push unregister does not block deletion; any other state leaves the
                // flow waiting.
                AccountViewModel.State.SUCCESS,
                AccountViewModel.State.ERROR -> {
                    mViewModel.deleteAccount(getContext())
                }
                else -> {}
            }
        })
        findViewById<TextView>(R.id.delete_notice_title_4).text = getString(R.string.delete_notice_title_4, getString(R.string.app_name))
        findViewById<TextView>(R.id.delete_notice_content_4).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.delete_notice_content_4).highlightColor = 0//去除高亮背景
        findViewById<TextView>(R.id.delete_notice_content_4).text = initWifiTitleSpan()
        //勾选协议
        findViewById<LinearLayout>(R.id.ll_agreement).setOnClickListener {
            findViewById<MaterialCheckBox>(R.id.cb_agreement).isChecked = !findViewById<MaterialCheckBox>(R.id.cb_agreement).isChecked
        }
        // The checkbox alone drives Continue's enabled state; tapping the row above flips it,
        // which also fires this listener.
        findViewById<MaterialCheckBox>(R.id.cb_agreement).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextView>(R.id.tv_continue).isEnabled = isChecked
        }
        findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            // Assigning the dialog here is what lets both observers act; each tap creates a new
            // dialog.
            loadingDialog = LoadingDialog(getContext())
            loadingDialog.setCancelable(false)
            loadingDialog.show()
            mViewModel.unregisterPush(this)
        }

    }

    /**
     * Fills the app name into the notice, then passes the link text, the theme colour and a click
     * handler to StringUtils.getSingleSpan. The handler opens the Zendesk DELETE_ACCOUNT article;
     * the LinkMovementMethod set in initView makes that span clickable.
     */
    private fun initWifiTitleSpan(): SpannableString =
        StringUtils.getSingleSpan(getString(R.string.delete_notice_content_4_ios, getString(R.string.app_name)),
                getString(R.string.delete_notice_content_4_ios_link),
                resources.getColor(R.color.theme_color),
                View.OnClickListener {
                    ZendeskManager.getInstance().showArticles(this@DeleteAccountConfirmActivity, ZendeskManager.Article.DELETE_ACCOUNT)
                })

}
