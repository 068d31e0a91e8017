/*
 * Handles an incoming authorization link by reading its client id, response type, state, scope and
 * redirect uri from the launching intent's data, or from a link saved in shared preferences when
 * the activity starts without data. updateLoginState runs next. If no account is logged in, it
 * saves the link, starts the splash screen and finishes. On allow, next asks ADDXAvlinkage for an
 * authorization result through the account view model and observes it, and startAuthor opens the
 * url in that result and finishes. On deny, the saved link is cleared and a fixed web page is
 * opened.
 */
package com.ai.addxavlinkage.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belvovia.common.utils.IntentUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxavlinkage.ADDXAvlinkage
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.ai.addxbase.AccountManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseActivity
import com.alibaba.fastjson.JSON
import com.base.resmodule.view.MyToolBar
import com.example.addxavlinkage.R

class AuthorizationActivity : BaseActivity(), View.OnClickListener {


    override fun getLayoutId(): Int = R.layout.activity_authorization
    /**
     * Query keys used for both the live intent link and the saved link, so both sources yield the
     * same fields.
     */
    private val QUERY_PARAMETER_KEY_CLIENT_ID = "client_id"
    private val QUERY_PARAMETER_KEY_RESPONSE_TYPE = "response_type"
    private val QUERY_PARAMETER_KEY_STATE = "state"
    private val QUERY_PARAMETER_KEY_SCOPE = "scope"
    private val QUERY_PARAMETER_KEY_REDIRECT_URI = "redirect_uri"
    /**
     * Each field stays null when its key is absent, because getQueryParameter returns null for a
     * missing parameter.
     */
    private var clientId: String? = null
    private var responseType: String? = null
    private var state: String? = null
    private var scope: String? = null
    private var redirectUri: String? = null
    private var mAccountViewModel: AccountViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.data
        mAccountViewModel =
            ViewModelHelper.get(AccountViewModel::class.java, this) as AccountViewModel?
        if (path != null) {
            clientId = path.getQueryParameter(QUERY_PARAMETER_KEY_CLIENT_ID);
            responseType = path.getQueryParameter(QUERY_PARAMETER_KEY_RESPONSE_TYPE);
            state = path.getQueryParameter(QUERY_PARAMETER_KEY_STATE);
            scope = path.getQueryParameter(QUERY_PARAMETER_KEY_SCOPE);
            redirectUri = path.getQueryParameter(QUERY_PARAMETER_KEY_REDIRECT_URI);
        } else {
            // Fall back to the authorization link saved before the login redirect
            val sharePreManager = SharePreManager.getInstance(activity)
            val path = Uri.parse(sharePreManager.authorization)
            clientId = path.getQueryParameter(QUERY_PARAMETER_KEY_CLIENT_ID)
            responseType = path.getQueryParameter(QUERY_PARAMETER_KEY_RESPONSE_TYPE)
            state = path.getQueryParameter(QUERY_PARAMETER_KEY_STATE)
            scope = path.getQueryParameter(QUERY_PARAMETER_KEY_SCOPE)
            redirectUri = path.getQueryParameter(QUERY_PARAMETER_KEY_REDIRECT_URI)
        }
        LogUtils.d(TAG, "redirectUri" + redirectUri)
        // Runs only after the fields are filled, so a logged-in user can act on them at once.
        updateLoginState()
        findViewById<TextView>(R.id.authorization_allow_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.authorization_notallow_tv).setOnClickListener(this)
        findViewById<MyToolBar>(R.id.toolbar)
            .setLeftDrawable(R.mipmap.ic_arrow_black)
            .setOnLeftClickListener(object : View.OnClickListener{
                override fun onClick(view:View?) {
                    val intent = Intent()
                    // The target is named by a string, and canStartActivity is checked first, so
                    // the activity is not started when nothing resolves the name, and this screen
                    // still finishes.
                    intent.setClassName(context, "com.ai.guard.vicohome.modules.HomeActivity")
                    if (IntentUtils.canStartActivity(context, intent)) {
                        context.startActivity(intent)
                    }
                    activity?.finish()
                }

            })

        // The logo is looked up by resource name in the app's package at runtime rather than
        // through a compiled R id.
        findViewById<ImageView>(R.id.authorization_left_iv).setImageResource(resources.getIdentifier("authorization_logo","mipmap",Utils.getApp().packageName))
    }

    private fun startAuthor(accountInfo: Pair<AccountViewModel.State, String>) {
        // A parse failure gives null, which is handled the same as a missing url.
        val payload = try {
            JSON.parseObject(accountInfo.second)
        } catch (e: Exception) {
            null
        }
        val url = payload?.getString("url")
        // For example, a payload of {"url":""} or a non-JSON string dismisses the loading dialog
        // and returns, leaving this screen open so the user can tap again.
        if (url.isNullOrEmpty()) {
            dismissLoadingDialog()
            return
        }
        LogUtils.d(
            TAG,
            "URI" + Uri.parse(url)
        )
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
        dismissLoadingDialog()
        // The flag is written before finish so it is stored once the link has been handed to a
        // viewer.
        SharePreManager.getInstance(activity).appAlexaNotification = true
        finish()

    }


    private fun updateLoginState() {
        val isLogin = AccountManager.getInstance().info
        // Only account info with state 1 counts as logged in; null info or any other state leads
        // to the login hand-off.
        if (isLogin != null && isLogin.state == 1) {
            return
        }

        //需要登录跳转SplashActivity
        val sharePreManager = SharePreManager.getInstance(activity)
        // Saved so a later start without intent data can rebuild the parameters from the fallback
        // branch in onCreate.
        sharePreManager.authorization = intent.data?.toString()
        var intent = Intent()
        intent.setClassName(context, "com.ai.guard.vicohome.SplashActivity")
        intent.putExtra("type", 2)
        if (IntentUtils.canStartActivity(context, intent)) {
            context.startActivity(intent)
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.authorization_allow_tv -> next()
            R.id.authorization_notallow_tv -> notAllow()
        }
    }

    fun next() {
        // Passes the literal "code" as the response type, together with the fields parsed in
        // onCreate.
        val bindAlexa = ADDXAvlinkage.get().authorization("code", clientId, scope, redirectUri, state, null, mAccountViewModel!!)
        // a tap after a failed one keeps a single observer, so a success opens the link once
        bindAlexa!!.removeObservers(this)
        bindAlexa.observe(this, object : Observer<Pair<AccountViewModel.State, String>> {
            override fun onChanged(t: Pair<AccountViewModel.State, String>) {
                startAuthor(t)
            }
        })
        // The dialog is dismissed in startAuthor on both its paths, whether or not a url was
        // found.
        showLoadingDialog()
        val sharePreManager = SharePreManager.getInstance(activity)
        // Cleared so a later start without data does not reuse this link.
        sharePreManager.authorization = null
    }

    private fun notAllow() {

        val sharePreManager = SharePreManager.getInstance(activity)
        // Clearing the saved link before leaving means a later start without data won't reuse the
        // declined request.
        sharePreManager.authorization = null
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://pitangui.amazon.com/api/skill/link/SKILL_ID_PLACEHOLDER")))
        finish()

    }


}
