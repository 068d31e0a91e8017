/*
 * Shows a web page whose URL and title come in as intent extras, and lets that page's JavaScript
 * finish the activity with a result. doBeforeSetContentView reads the extras before initView uses
 * them. initView configures the WebView and registers the activity with page script under the name
 * "android". Each page start and finish pushes the app theme color into the page.
 * openDoorbellBreakWarning sends a doorbell config update, and onDestroy cancels that request if
 * it is still pending.
 */
package com.ai.addxbase.mvvm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belvovia.common.rxjava.BaseSubscriber
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.DoorbellConfigEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.R
import com.ai.addxnet.ApiClient

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WebViewActivity : BaseToolBarActivity() {

    companion object{
        @JvmStatic
        fun start(context: Context, url: String, title: String?){
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("WEBVIEW_URL", url)
                putExtra("EXTRA_ACTIVITY_TITLE", title)
            }
            context.startActivity(intent)
        }
        @JvmStatic
        fun startResult(
            context: Activity, url: String, title: String?,
            requestCode: Int, intent: Intent
        ){
            // The caller's own intent is reused, so any extras it already holds reach this
            // activity. updateDoorbellConfig reads DEVICE_SERIAL_NO from it. This path always
            // hides the toolbar.
            intent.setClass(context, WebViewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", url)
            intent.putExtra("EXTRA_ACTIVITY_TITLE", title)
            intent.putExtra("EXTRA_DISABLE_TOOLBAR", true)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private var url: String?
        = null

    private var title: String?
        = null

    private lateinit var webView: WebView

    private lateinit var client: WebViewClient

    private var subscribe: Subscription?
        = null

    override fun initView() {
        super.initView()
        if(intent.getBooleanExtra("EXTRA_DISABLE_TOOLBAR", false)){
            myToolBar.visibility = View.GONE
        }
        // title is already filled here because doBeforeSetContentView runs before initView.
        myToolBar.title = title ?: ""
        webView = findViewById<WebView>(R.id.webview_) ?: return
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            javaScriptEnabled = true
        }
        webView.isHorizontalScrollBarEnabled = false
        // Page script reaches this activity as window.android, and only the @JavascriptInterface
        // methods below are callable from it.
        webView.addJavascriptInterface(this, "android")
        client = object : WebViewClient(){
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // WebResourceError.getDescription exists only from API 23, so older devices log
                // nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    LogUtils.e("WebResourceError", error?.description?: "")
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The color is pushed again when loading finishes, since the page's
                // fetchThemeColor may not be defined yet when loading starts.
                loadColor()
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                loadColor()
            }
        }
        webView.webViewClient = client

        // Throws if the launching intent carried no WEBVIEW_URL extra.
        webView.loadUrl(url!!)
    }

    private fun loadColor(){
        val themeColor = resources.getColor(R.color.theme_color)//主题色
        // toHexString gives ARGB digits and substring(2) drops the alpha byte. For example,
        // 0xFF3A7BD5 gives "ff3a7bd5", then "3a7bd5", then "#3a7bd5". This assumes an alpha of at
        // least 0x10, so that there are eight digits.
        val strColor = "#" + Integer.toHexString(themeColor).substring(2)
        LogUtils.d(TAG, "setThemeColor : $strColor")
        // Runs the page's fetchThemeColor function with the color string quoted as a JavaScript
        // literal.
        webView.loadUrl("javascript:fetchThemeColor('$strColor')")
    }

    override fun getToolBarTitle(): String
        = ""

    override fun getLayoutId() = R.layout.activity_web_view

    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        url = intent.getStringExtra("WEBVIEW_URL")
        title = intent.getStringExtra("EXTRA_ACTIVITY_TITLE")
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.stopLoading()
        webView.onPause()
        // Drops a pending doorbell request so its callbacks don't dismiss dialogs or finish an
        // activity that is already destroyed.
        subscribe?.unsubscribe()
        webView.destroy()
    }

    @JavascriptInterface
    fun back(any: Any?){
        LogUtils.d(TAG, "back call")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @JavascriptInterface
    fun jump(any: Any?){
        LogUtils.d(TAG, "jump call")
        onSetted()
    }

    @JavascriptInterface
    fun openDoorbellBreakWarning(open: String){
        LogUtils.d(TAG, "finish call open $open")
        // Only the exact string "1" turns the alarm on; any other value turns it off.
        updateDoorbellConfig(open == "1")
    }

    private fun onSetted(){
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Both success and error end in onSetted, so the caller receives RESULT_OK whether or not the
     * server accepted the change.
     */
    private fun updateDoorbellConfig(open: Boolean){
        showLoadingDialog()
        val client = ApiClient.getInstance()
        val config = DoorbellConfigEntry()
        config.serialNumber = intent.getStringExtra("DEVICE_SERIAL_NO")
        val bean = DoorbellConfigEntry.DoorbellConfigBean()
            .apply { alarmWhenRemoveToggleOn = open }

        config.doorbellConfig = bean
        subscribe = client.updateDoorbellConfig(config)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseSubscriber<BaseResponse>(){
                override fun doOnError(e: Throwable?) {
                    dismissLoadingDialog()
                    onSetted()
                }

                override fun doOnNext(t: BaseResponse?) {
                    dismissLoadingDialog()
                    onSetted()
                }
            })
    }

}
