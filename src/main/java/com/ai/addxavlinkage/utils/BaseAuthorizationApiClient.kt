/*
 * Builds an OkHttp client and a Retrofit instance aimed at ApiClient's base URL, and rebuilds both
 * when the key_local_base_url preference changes. reset() sets long timeouts, turns off redirect
 * following and adds optional logging plus ResetInterceptor, then wraps the client in Retrofit
 * with RxJava call adapters and FastJson conversion. Every rebuild ends in onRetrofitReset(), so
 * subclasses can recreate whatever they derived from mRetrofit.
 */
package com.ai.addxavlinkage.utils

import android.content.SharedPreferences
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.BuildEnvUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.MyHttpLoggingInterceptor
import com.ai.addxnet.NetSharePreManager
import com.ai.addxnet.fastjson.FastJsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

open class BaseAuthorizationApiClient : SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Replaced on every reset(), so objects created from an earlier instance keep the old base
     * URL.
     */
    var mRetrofit: Retrofit? = null
    lateinit var sOkHttpClient: OkHttpClient
    private val mLoggingInterceptor = MyHttpLoggingInterceptor().setLevel(MyHttpLoggingInterceptor.Level.BODY)

    init {
        // Runs during superclass construction, so a subclass override of onRetrofitReset() first
        // executes before the subclass's own properties are initialised.
        reset()
        NetSharePreManager.getInstance(MyApp.getInstance()).registerChangeListener(this)
    }

    fun reset() {
        val baseUrl: String? = ApiClient.getInstance().getmBaseUrl()
        val mBuilder = OkHttpClient.Builder()
        mBuilder.retryOnConnectionFailure(true)
            .connectTimeout(300L, TimeUnit.SECONDS)
            .readTimeout(300L, TimeUnit.SECONDS)
            .writeTimeout(300L, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
        // Body logging is added outside production or in debug builds.
        if (!BuildEnvUtils.getInstance().isProdEnv() || AppUtils.isAppDebug()) {
            mBuilder.addInterceptor(mLoggingInterceptor)
        }
        // Added after the logger, so the logger runs first: it records the request before
        // Authorization is set and the response before ResetInterceptor rewrites it.
        mBuilder.addInterceptor(ResetInterceptor)
        sOkHttpClient = mBuilder.build()
        sOkHttpClient.writeTimeoutMillis()
        sOkHttpClient.followRedirects()

        mRetrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(FastJsonConverterFactory.create())
            .client(sOkHttpClient).build()
        onRetrofitReset()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Other preference keys are ignored.
        if ("key_local_base_url" == key) reset()
    }

    open fun onRetrofitReset() {

    }
}
