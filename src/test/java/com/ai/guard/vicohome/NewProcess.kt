package com.ai.guard.vicohome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.ai.addxavlinkage.utils.AuthorizationApiClient
import com.ai.addxbase.AccountManager
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxnet.ApiClient
import com.ai.addxnet.NetSharePreManager
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.SPUtils
import com.blankj.rxbus.RxBus

/**
 * Robolectric gives each test a new application and empty preferences, but one JVM: the app's singletons
 * still hold the last test's preferences, account, screens, app-status listeners,
 * clients, the process-wide plan, hotspot cameras, event-bus subscribers, network listeners and the view-model factory. This empties them, as a new process would
 * have them, so each test starts from the saved state it sets up itself.
 */
fun newProcess() {
    for (singleton in listOf(AccountManager::class.java, SharePreManager::class.java,
            NetSharePreManager::class.java, ApiClient::class.java, SPUtils::class.java)) {
        singleton.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
    AuthorizationApiClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    PayViewModel.sUserInfo = MutableLiveData()
    PayViewModel.mPayResultState = MutableLiveData()
    (Class.forName("com.blankj.utilcode.util.SPUtils").getDeclaredField("SP_UTILS_MAP")
        .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
    val impl = lifecycle.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
    for (list in listOf("mActivityList", "mStatusListeners")) {
        (lifecycle.getDeclaredField(list).apply { isAccessible = true }.get(impl) as MutableList<*>).clear()
    }
    (lifecycle.getDeclaredField("mActivityLifecycleCallbacksMap").apply { isAccessible = true }.get(impl) as MutableMap<*, *>).clear()
    for (count in listOf("mForegroundCount", "mConfigCount")) {
        lifecycle.getDeclaredField(count).apply { isAccessible = true }.setInt(impl, 0)
    }
    lifecycle.getDeclaredField("mIsBackground").apply { isAccessible = true }.setBoolean(impl, false)
    (com.ai.addxbase.util.AppUtils::class.java.getDeclaredField("LISTENERS").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()
    APDeviceManager::class.java.getDeclaredField("mDevices").apply { isAccessible = true }.set(APDeviceManager.INSTANCE, null)
    APDeviceManager.INSTANCE.apConn = false
    for (bus in listOf("subscriptions", "stickyEvents")) {
        val held = RxBus::class.java.getDeclaredField(bus).apply { isAccessible = true }.get(RxBus.getDefault())
        if (held is MutableMap<*, *>) held.clear() else (held as MutableList<*>).clear()
    }
    // its receiver belongs to the application that registered it; forgotten, the next application registers its own
    NetStateChangeHelper.getInstance().clear()
    NetStateChangeHelper::class.java.getDeclaredField("mReceiver").apply { isAccessible = true }
        .set(NetStateChangeHelper.getInstance(), null)
    // androidx keeps the first application's view-model factory, which would hand the last test's application to
    // the view models (and their system services) of this one
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}
