/*
 * Keeps a process-wide application Context that is set when ContextProvider is created, and that
 * same step also starts Fresco and Utils. getInstance hands this Context to other code, and it
 * throws if called before the provider has run init, because the lateinit field is still unset.
 * initCountly reads the key and server from the app config and starts analytics with the stored
 * Context, so it must run after the provider. The provider serves no data and is used only for its
 * creation and configuration-change callbacks.
 */
package com.ai.addxbase.contentprovider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addxbase.A4xContext
import com.base.resmodule.BuildConfig
import com.facebook.drawee.backends.pipeline.Fresco

import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig
import ly.count.android.sdk.DeviceId
import ly.count.android.sdk.RemoteConfig

class MyApp {

    companion object {

        /**
         * Filled with applicationContext by the provider's onCreate and refreshed on each
         * configuration change.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var application: Context

        /**
         * Only the nested ContextProvider calls this private method. It stores the Context first,
         * so getInstance works from then on, and then passes the Context to Fresco and Utils.
         */
        private fun init(application: Context) {
            this.application = application
            Fresco.initialize(application)
            Utils.init(application)
        }

        @JvmStatic
        fun getInstance(): Context {
            return application
        }


        @JvmStatic
        fun initCountly() {
            val key = A4xContext.getInstance().getmAppConfig()?.countlyKey
            val server = A4xContext.getInstance().getmAppConfig()?.countlyServer
            // Both values must be non-blank. If either is missing, only a warning is logged and
            // Countly is not initialized.
            if (key.isNullOrBlank() || server.isNullOrBlank()) {
                LogUtils.w("MyApp", "please init countly key , and server")
                return
            }

            // Reading the lateinit field throws if the provider has not yet called init.
            val context = application
            val countlyConfig = CountlyConfig().setContext(context).setServerURL(server).setAppKey(key)
            // Consent is required, and the same chain enables push, sessions, location,
            // attribution, crashes, events, star rating, users and views, so every listed feature
            // is granted from the start.
            countlyConfig.setIdMode(DeviceId.Type.OPEN_UDID).enableCrashReporting()
                .setLoggingEnabled(BuildConfig.DEBUG).enableCrashReporting()
                .setAutoTrackingUseShortName(true)
                .setRequiresConsent(true).setConsentEnabled(
                    arrayOf(
                        Countly.CountlyFeatureNames.push,
                        Countly.CountlyFeatureNames.sessions,
                        Countly.CountlyFeatureNames.location,
                        Countly.CountlyFeatureNames.attribution,
                        Countly.CountlyFeatureNames.crashes,
                        Countly.CountlyFeatureNames.events,
                        Countly.CountlyFeatureNames.starRating,
                        Countly.CountlyFeatureNames.users,
                        Countly.CountlyFeatureNames.views
                    )
                )
                .addCustomNetworkRequestHeaders(HashMap<String?, String?>().apply { this["addx"] = "addx" })
                .setPushIntentAddMetadata(true)
                .setRemoteConfigAutomaticDownload(
                    true,
                    RemoteConfig.RemoteConfigCallback {
                        // A null argument means the remote config download succeeded, and any
                        // other value is logged as the problem.
                        if (null == it) {
                            LogUtils.d("Countly", "Automatic remote config download has completed")
                        } else {
                            LogUtils.d(
                                "Countly",
                                "Automatic remote config download encountered a problem, $it"
                            )
                        }
                    })
                .setRemoteConfigAutomaticDownload(
                    true,
                    null,
                )
            // Applies the built config to Countly's process-wide shared instance.
            Countly.sharedInstance().init(countlyConfig)
        }

    }

    /**
     * Content provider used for its lifecycle callbacks. All of its data operations return null or
     * 0.
     */
    class ContextProvider : ContentProvider() {
        override fun onCreate(): Boolean {
            // If context is null, init is skipped and the application field stays unset.
            context?.apply {
                init(applicationContext)
            }
            // Reports the provider as loaded even when init was skipped.
            return true
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            // The stored Context is refreshed first, so code that reacts to the language change
            // reads the new configuration, such as the new locale.
            context?.let {
                application = it.applicationContext
            }
            //刷新国际化语言
            A4xContext.getInstance().onLanguageChanged()
        }

        override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?
        ): Cursor? {
            // No data is served: query, getType and insert return null, and delete and update
            // report 0 rows changed.
            return null
        }

        override fun getType(uri: Uri): String? = null

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
            return 0
        }

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?
        ): Int {
            return 0
        }
    }

}
