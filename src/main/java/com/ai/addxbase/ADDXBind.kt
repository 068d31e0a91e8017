// Entry point and state of the add-camera (bind) flow: lanchBind opens the flow with the options of
// a Builder, and the flow's screens read and set the bind type and the flags kept here (in the flow,
// re-binding a camera, part of registration) until the flow ends.
package com.ai.addxbase

import android.content.Context
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.belvovia.common.utils.LogUtils

class ADDXBind {

    /**
     * How the camera gets onto the network: Wi-Fi sent over Bluetooth LE (WIFI_AP), Wi-Fi read from
     * a QR code the phone shows (WIFI_QR), Ethernet with the bind message sent over Bluetooth LE
     * (CABLE_AP), Ethernet with a QR code (CABLE_QR), or the camera's own hotspot used locally
     * without the cloud (LOCAL_AP).
     */
    enum class BindType {
        WIFI_AP, WIFI_QR, CABLE_AP, CABLE_QR, LOCAL_AP
    }

    /** Told when a flow starts, when it binds a camera (its serial number) and when it ends without one. */
    interface BindInterface {
        fun onBindStart(callBackUrl: String)
        fun onBindSccess(sn: String)
        fun onBindCancel()
    }

    /** The options of one bind flow. */
    class Builder {
        internal var isRebindFlow = false
        internal var isRegisterFlow = false
        internal var bindTypeConfig: BindType? = null
        internal var callback: BindInterface? = null

        /** Re-binds a camera the user already has (changing its Wi-Fi) instead of adding a new one. */
        fun setIsRebindFlow(rebind: Boolean): Builder {
            isRebindFlow = rebind
            return this
        }

        /** The flow is the last step of creating an account. */
        fun setIsRegisterFlow(register: Boolean): Builder {
            isRegisterFlow = register
            return this
        }

        /** Starts with this bind type; LOCAL_AP opens the hotspot flow, anything else the Wi-Fi flow. */
        fun setBindTypeConfig(type: BindType?): Builder {
            bindTypeConfig = type
            return this
        }

        fun withBindCallback(callback: BindInterface?): Builder {
            this.callback = callback
            return this
        }
    }

    companion object {
        private const val TAG = "ADDXBind"
        private var mBindType: BindType? = null
        private var mInBindFlow = false
        private var mRebindFlow = false
        private var mRegisterFlow = false
        private var mCallback: BindInterface? = null
        private var mSucceeded = false
        private var mSN: String? = null

        /**
         * Opens the bind flow. The options replace those of any earlier flow; a new bind code is
         * asked for by the first screen.
         */
        @JvmStatic
        @JvmOverloads
        fun lanchBind(context: Context, builder: Builder = Builder()) {
            LogUtils.d(TAG, "lanchBind type=" + builder.bindTypeConfig + " rebind=" + builder.isRebindFlow)
            mBindType = builder.bindTypeConfig
            mRebindFlow = builder.isRebindFlow
            mRegisterFlow = builder.isRegisterFlow
            mCallback = builder.callback
            mSucceeded = false
            mSN = null
            DeviceViewModel.sBindCode = ""
            BleWifiManager.INSTANCE.setCurrentItem(null)
            mCallback?.onBindStart("")
            BlankFinishActivity.startBind(context, builder.bindTypeConfig != BindType.LOCAL_AP)
        }

        @get:JvmName("bindTypeValue")
        @set:JvmName("bindTypeValue")
        var bindType: BindType?
            get() = mBindType
            set(value) {
                mBindType = value
            }

        @JvmStatic
        fun getBindType(): BindType? = mBindType

        @JvmStatic
        fun setBindType(type: BindType?) {
            mBindType = type
        }

        @JvmStatic
        fun isInBindFlow(): Boolean = mInBindFlow

        /**
         * Set by the flow's invisible host while it lives. When the flow ends without a bound
         * camera, the caller's callback hears onBindCancel.
         */
        @JvmStatic
        fun setInBindFlow(inFlow: Boolean) {
            val wasInFlow = mInBindFlow
            mInBindFlow = inFlow
            if (wasInFlow && !inFlow) {
                if (!mSucceeded) {
                    mCallback?.onBindCancel()
                }
                mCallback = null
            }
        }

        @get:JvmName("inRebindFlow")
        val isInRebindFlow: Boolean
            get() = mRebindFlow

        @JvmStatic
        fun isInRebindFlow(): Boolean = mRebindFlow

        @JvmStatic
        fun isInRegisterFlow(): Boolean = mRegisterFlow

        @get:JvmName("inCableQRBindFlow")
        val isInCableQRBindFlow: Boolean
            get() = mBindType == BindType.CABLE_QR

        @JvmStatic
        fun isInCableQRBindFlow(): Boolean = mBindType == BindType.CABLE_QR

        @JvmStatic
        fun isInCableAPBindFlow(): Boolean = mBindType == BindType.CABLE_AP

        @JvmStatic
        fun isInAPLocalBindFlow(): Boolean = mBindType == BindType.LOCAL_AP

        /** The serial number of the camera this flow bound. */
        @JvmStatic
        fun setMSN(sn: String?) {
            mSN = sn
        }

        @JvmStatic
        fun getMSN(): String? = mSN

        /** The flow has bound the camera sn and finished its steps: the caller hears onBindSccess once. */
        @JvmStatic
        fun notifyBindSuccess(sn: String) {
            if (mSucceeded) {
                return
            }
            mSucceeded = true
            mSN = sn
            mCallback?.onBindSccess(sn)
        }
    }
}
