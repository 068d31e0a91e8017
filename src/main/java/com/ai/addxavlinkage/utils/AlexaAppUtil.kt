/*
 * Reports whether the app named by ALEXA_PACKAGE_NAME is installed and, from API 28, new enough
 * for app-to-app linking.
 */
package com.ai.addxavlinkage.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object AlexaAppUtil {
    private const val ALEXA_PACKAGE_NAME = "com.amazon.dee.app"
    private const val REQUIRED_MINIMUM_VERSION_CODE = 866607211

    @JvmStatic
    fun doesAlexaAppSupportAppToApp(context: Context): Boolean {
        var version = false

        // A missing package throws NameNotFoundException, which is caught so the result stays
        // false.
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(ALEXA_PACKAGE_NAME, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The version code must be strictly greater than the minimum, so an equal code
                // gives false; below API 28 any installed version counts.
                version = packageInfo.longVersionCode > REQUIRED_MINIMUM_VERSION_CODE
            } else if (packageInfo != null) {
                version = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return version
    }
}
