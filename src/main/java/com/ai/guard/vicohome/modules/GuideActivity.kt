/*
 * Shows the first-run guide pages in full screen, built by a ThemeGuidePageViewBase, and opens the
 * privacy policy dialog until the user has agreed to it. The skip and finish buttons both end the
 * guide the same way. The guide is marked as shown, and the stored login state then picks the
 * login screen or the home screen.
 */
package com.ai.guard.vicohome.modules

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.belvovia.common.utils.SPUtils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.theme.ThemeGuidePageViewBase
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity
import com.ai.guard.vicohome.weiget.dialog.PrivacyPolicyDialog

class GuideActivity : BaseActivity() {
    /**
     * One lazily created instance serves both getLayoutId and the wiring in onCreate, so the
     * layout and the code that drives it always match.
     */
    val viewHolder: ThemeGuidePageViewBase by lazy {
        ThemeGuidePageViewBase.create()
    }

    override fun getLayoutId(): Int {
        return viewHolder.layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Android requires requestWindowFeature before any content is added, so both window calls
        // run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        val contentView: View = findViewById<View>(android.R.id.content)
        viewHolder.onCreate(this, contentView)
        viewHolder.setOnUiClickListener(object : ThemeGuidePageViewBase.OnUiClickListener {
            override fun onJumpClick() {
                updateLoginState()
            }

            override fun onCompleteClick() {
                updateLoginState()
            }
        })
        // 弹出隐私协议弹窗
         showPrivacyPolicyDialog()
    }

    // 弹出隐私协议弹窗
    private fun showPrivacyPolicyDialog() {
        val sp = SPUtils.getInstance(this)
        val isAgree = sp.getBoolean("PRIVACY_POLICY_AGREE")
        if (!isAgree) {
            val privacyPolicyDialog = PrivacyPolicyDialog(this)
            privacyPolicyDialog.show()
        }
    }

    private fun updateLoginState() {
        SharePreManager.getInstance(context).setShowGuide(true)
        val loginInfo = AccountManager.getInstance().getInfo()
        // Missing account info is handled like state 0: go to login and close the guide.
        if (loginInfo == null) {
            jumpToActivity(LoginAndRegisterActivity::class.java)
            activity?.finish()
            return
        }
        // Only states 0 and 1 are handled; for any other value the guide stays open, even though
        // it has already been marked as shown.
        when (loginInfo.getState()) {
            0 -> {
                jumpToActivity(LoginAndRegisterActivity::class.java)
                activity?.finish()
            }
            1 -> {
                jumpToActivity(HomeActivity::class.java)
                activity?.finish()
            }
        }
    }
}
