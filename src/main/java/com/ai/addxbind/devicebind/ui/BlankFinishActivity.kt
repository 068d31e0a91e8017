/*
 * Provides an empty host activity that brackets the device-bind flow. startBind launches it with
 * START_BIND. It then opens either the Wi-Fi or the AP add-device screen for a result, and
 * finishes once that screen returns. clearBind, or any other type, makes it finish at once, and an
 * existing instance that receives a new intent also finishes. ADDXBind's in-bind-flow flag is true
 * from onCreate until onDestroy.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity

class BlankFinishActivity : BaseActivity() {

    companion object {
        private const val BIND_TYPE_WIFI = "bind_type_wifi"

        @JvmStatic
        fun startBind(context: Context, isWifiBind: Boolean) {
            val intent = Intent(context, BlankFinishActivity::class.java)
            // The type travels as the enum ordinal, so the sender and the receiver depend on the
            // order of Type's constants.
            intent.putExtra("data", Type.START_BIND.ordinal)
            intent.putExtra(BIND_TYPE_WIFI, isWifiBind)
            context.startActivity(intent)
        }
        fun clearBind(context: Context) {
            val intent = Intent(context, BlankFinishActivity::class.java)
            intent.putExtra("data", Type.FINISH_ALL.ordinal)
            context.startActivity(intent)
        }

        enum class Type {
            START_BIND,
            FINISH_ALL,
            BLANK
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate type = ${intent?.getIntExtra("data", Type.BLANK.ordinal)}")
        checkIntentType()
        // Set after checkIntentType, and cleared in onDestroy, so the flag also turns true briefly
        // for the FINISH_ALL and BLANK types before the activity closes.
        ADDXBind.setInBindFlow(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ADDXBind.setInBindFlow(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent type = ${intent?.getIntExtra("data", Type.BLANK.ordinal)}")
        // A second launch, such as the one from clearBind, closes this host rather than switching
        // its type.
        finish()
    }

    fun checkIntentType() {
        when (intent?.getIntExtra("data", Type.BLANK.ordinal)) {
            Type.START_BIND.ordinal -> {
                // When the extra is missing, the default of true selects the Wi-Fi flow.
                if (intent.getBooleanExtra(BIND_TYPE_WIFI, true)) {
                    startActivityForResult(Intent(this, AddDevice1Activity::class.java), 0)
                } else {
                    startActivityForResult(Intent(this, AddAPDevice1Activity::class.java), 0)
                }
            }
            Type.FINISH_ALL.ordinal -> {
                finish()
            }
            Type.BLANK.ordinal -> {
                finish()
            }
            else -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult type = ${intent?.getIntExtra("data", Type.BLANK.ordinal)}")
        // Any returning child with any request code or result ends a START_BIND host. getIntent
        // still holds the launch intent, because onNewIntent never replaces it.
        if (intent.getIntExtra("data", Type.BLANK.ordinal) == Type.START_BIND.ordinal) {
            finish()
        }
    }
}
