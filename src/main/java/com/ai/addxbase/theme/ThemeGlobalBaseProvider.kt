/*
 * Offers optional theme-wide resources: tag tables, tag images and several dialogs. create loads
 * the implementation reflectively but, unlike the view holders, returns null on failure. Each
 * getter also defaults to null, so callers must treat null as "no themed value" at every step.
 */
package com.ai.addxbase.theme

import android.app.Activity
import android.app.Dialog

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.TagInfo

import java.util.HashMap

abstract class ThemeGlobalBaseProvider {
    companion object {
        fun create(): ThemeGlobalBaseProvider? {
            return try {
                val clazz: Class<*> =
                    Class.forName("com.ai.theme.ThemeGlobalResProvider")
                clazz.newInstance() as ThemeGlobalBaseProvider
            } catch (e: Exception) {
                LogUtils.e("ThemeGlobalResProvider", e.toString())
                // The failure is logged and swallowed, so a missing theme yields null rather than
                // an exception.
                null
            }
        }
    }

    open fun getAllTagInfos(): HashMap<String, TagInfo>? {
        return null
    }

    open fun getTagImageByTag(tag: String?): Int? {
        return null
    }

    open fun getPrelocationDialog(activity: Activity, positive: Runnable): Dialog? {
        return null
    }

    open fun getSportMoveDialog(activity: Activity, positive: Runnable): Dialog? {
        return null
    }


    /**
     * Takes separate positive and cancel callbacks, unlike the other dialog getters, which take
     * only a positive one.
     */
    open fun getPermissionDialog(activity: Activity, permissions: Array<out String>, positive: Runnable, cancel: Runnable): Dialog? {
        return null
    }
}
