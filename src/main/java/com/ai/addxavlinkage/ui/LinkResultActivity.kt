/*
 * Shows the outcome of an account link after a redirect. It reads state, scope and code from the
 * intent data, passes code and state to ADDXAvlinkage's bindResult with the account view model,
 * and observes the result. Success is shown only when the state is SUCCESS and the payload string
 * contains "LINKED". Every other case goes through show, which sets the failure text and image.
 * The result panel is made visible only once a result arrives, and both the toolbar arrow and back
 * go home.
 */
package com.ai.addxavlinkage.ui

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.belvovia.common.utils.IntentUtils
import com.belvovia.common.utils.ViewModelHelper
import com.ai.addxavlinkage.ADDXAvlinkage
import com.ai.addxavlinkage.viewmodel.AccountViewModel
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.example.addxavlinkage.R

class LinkResultActivity : BaseToolBarActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_linkresult
    override fun getToolBarTitle(): String = getString(R.string.amazon_alexa)
    private val QUERY_PARAMETER_KEY_STATE = "state"
    private val QUERY_PARAMETER_KEY_SCOPE = "scope"
    private val QUERY_PARAMETER_KEY_CODE = "code"
    private val LINKED = "LINKED"
    private var mAccountViewModel: AccountViewModel? = null
    private var code: String? = null
    private var state: String? = null
    private var scope: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val path = intent.data

        // Without intent data all three fields stay null and are passed on as null.
        state = path?.getQueryParameter(QUERY_PARAMETER_KEY_STATE);
        scope = path?.getQueryParameter(QUERY_PARAMETER_KEY_SCOPE);
        code = path?.getQueryParameter(QUERY_PARAMETER_KEY_CODE);

        mAccountViewModel =
            ViewModelHelper.get(AccountViewModel::class.java, this) as AccountViewModel?

        showLoadingDialog()
        // The loading dialog shown above is dismissed only inside the observer, after a result
        // arrives.
        val bindResult = ADDXAvlinkage.get().bindResult("amazon",code,state,null,mAccountViewModel)
        myToolBar.setLeftDrawable(R.mipmap.ic_arrow_black).setOnLeftClickListener(object : View.OnClickListener{
            override fun onClick(view:View?) {
                backHome()
            }

        })
        bindResult?.observe(this, object : Observer<Pair<AccountViewModel.State,String>> {
            override fun onChanged(t: Pair<AccountViewModel.State, String>) {

                when (t.first) {

                    AccountViewModel.State.SUCCESS -> {
                        val alexaBean: String = t.second
                        // A plain substring check on the raw payload; the string is not parsed.
                        if (alexaBean.contains(LINKED)) {
                            findViewById<TextView>(R.id.tv_linkresult).setText(getString(R.string.account_alexa_succeed))
                            findViewById<ImageView>(R.id.iv_result).setImageResource(R.mipmap.alexa_success)
                        } else {
                            show()
                        }
                    }
                    AccountViewModel.State.ERROR -> {
                        show()
                    }
                    else -> {
                        show()
                    }
                }
                // Runs after every branch, so the panel appears only after its text and image are
                // set.
                showResult()
                dismissLoadingDialog()
            }
        })
    }

    fun show() {
        // Shares tv_linkresult and iv_result with the success branch, and hides both tips, which
        // are left visible on success.
        findViewById<TextView>(R.id.tv_linkresult).setText(getString(R.string.account_alexa_failed1))
        findViewById<ImageView>(R.id.iv_result).setImageResource(R.mipmap.alexa_error)
        findViewById<TextView>(R.id.tv_tips1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_tips2).visibility = View.GONE
    }

    fun showResult(){
        findViewById<ConstraintLayout>(R.id.cl_linkresult).visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // backHome starts the home screen and finishes this activity before the default back
        // handling runs.
        backHome()
        super.onBackPressed()
    }

    fun backHome(){
        val it = Intent()
        it.setClassName(context, "com.ai.guard.vicohome.modules.HomeActivity")
        if (IntentUtils.canStartActivity(context, it)) {
            context.startActivity(it)
        }
        activity?.finish()
    }


    override fun onClick(v: View?) {
    }

}
