/*
 * Starts a payment screen chosen by an implicit intent action. The action is PAYMENT_ACTION_PREFIX
 * plus the tentId in US-locale uppercase, and the whole PaymentData is attached as a Serializable
 * extra named "data".
 */
package com.belvovia.common.utils

import android.content.Context
import android.content.Intent
import java.io.Serializable
import java.util.Locale

object PaymentUtil {
    const val PAYMENT_ACTION_PREFIX = "action.PAY_TENTID_"

    class PaymentData: Serializable {
        var tentId: String? = null
        var paymentId: String? = null
        var userAccount: String? = null
        var isMomoPayCheck: Boolean = false
        var isSub: Boolean = false
        var price: String = ""
    }

    fun isMomoPay(tentId: String): Boolean {
        return tentId == "askari"
    }

    fun isDzeesPay(tentId: String): Boolean {
        return tentId == "dzeesHome"
    }

    fun parsePaymentInfo(context: Context, data: PaymentData) {
        // A null or empty tentId returns without starting anything.
        if (data.tentId.isNullOrEmpty()) {
            return
        }
        // Uppercasing with Locale.US keeps the action the same on any device locale. For example,
        // "askari" becomes "action.PAY_TENTID_ASKARI".
        val intent = Intent(PAYMENT_ACTION_PREFIX + data.tentId!!.uppercase(Locale.US))
        intent.putExtra("data", data)
        // The intent is started only when IntentUtils.canStartActivity returns true, and nothing
        // is reported otherwise.
        if (IntentUtils.canStartActivity(context, intent)) {
            IntentUtils.startActivity(context, intent)
        }
    }
}
