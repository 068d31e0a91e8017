/*
 * Maps numeric error codes to localized message strings from the app's resources, with one
 * fallback message for any code not listed.
 */
package com.ai.guard.vicohome.utils

import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R

object ErrorCodeParserUtil {

    fun parse(code: Int): String {
        // Strings are resolved through the application instance, so they follow the app's locale
        // at the moment of the call.
        val application = MyApp.getInstance()
        var desc: String

        // Several codes share one message: -1035, -1033 and -1028 all give request_frequent, and
        // -1034, -1032 and -1031 all give error_vaild_code. For example, parse(-1033) returns the
        // request_frequent text.
        when (code) {
            -99999 -> {
                desc = application.getString(R.string.other_error_with_code)
            }
            -1036 -> {
                desc = application.getString(R.string.verification_code_expired)
            }
            -1035 -> {
                desc = application.getString(R.string.request_frequent)
            }
            -1034, -1032, -1031 -> {
                desc = application.getString(R.string.error_vaild_code)
            }
            -1033 -> {
                desc = application.getString(R.string.request_frequent)
            }
            -1028 -> {
                desc = application.getString(R.string.request_frequent)
            }
            -1027 -> {
                desc = application.getString(R.string.verificatio_code_require)
            }
            -1026 -> {
                desc = application.getString(R.string.password_code_error)
            }
            -1021 -> {
                desc = application.getString(R.string.pwd_error)
            }
            -1012 -> {
                desc = application.getString(R.string.password_or_code_invalid)
            }
            -1001 -> {
                desc = application.getString(R.string.email_unregister_tips)
            }

            else -> {
                // Any unlisted code, such as 0 or -1000, returns the same string as -99999.
                desc = application.getString(R.string.other_error_with_code)
            }
        }

        return desc
    }
}
