// The app's device-settings helper: caches each camera's settings
// (UserConfigBean) in the signed-in user's disk cache under "CACHE_USER_CONFIG_<serial number>",
// and reads the on/off switches from a settings object (1 is on). Kotlin so it reads the settings'
// fields the same way whether they are fields or getters.
package com.ai.addxbase

import com.ai.addx.model.UserConfigBean
import com.ai.addxbase.cache.CacheDiskUtils
import com.belvovia.common.Const

object DeviceConfigHelp {

    private fun key(serialNumber: String?) = Const.Cache.CACHE_USER_CONFIG + "_" + serialNumber

    /**
     * Stores the settings under their own serial number; settings without one are not stored.
     */
    @JvmStatic
    fun cacheConfig(config: UserConfigBean?) {
        val serialNumber = config?.serialNumber
        if (serialNumber.isNullOrEmpty()) return
        CacheDiskUtils.getInstance(true).put(key(serialNumber), config)
    }

    /**
     * The cached settings of the camera, or null when none are cached.
     */
    @JvmStatic
    fun getCacheConfig(serialNumber: String?): UserConfigBean? {
        if (serialNumber.isNullOrEmpty()) return null
        return CacheDiskUtils.getInstance(true).getSerializable(key(serialNumber)) as? UserConfigBean
    }

    /**
     * Like getCacheConfig, but an unreadable entry also gives null instead of an error.
     */
    @JvmStatic
    fun getCacheConfigOrNull(serialNumber: String?): UserConfigBean? {
        return try {
            getCacheConfig(serialNumber)
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun isMotionDetectionOpen(config: UserConfigBean?): Boolean = config?.needMotion == 1

    @JvmStatic
    fun isRecordOpen(config: UserConfigBean?): Boolean = config?.needVideo == 1

    @JvmStatic
    fun isSportTrackOpen(config: UserConfigBean?): Boolean = config?.motionTrack == 1

    @JvmStatic
    fun isPersonDetectionOpen(config: UserConfigBean?): Boolean = config?.devicePersonDetect == 1

    @JvmStatic
    fun isWhiteFlashOpen(config: UserConfigBean?): Boolean = config?.whiteLightScintillation == 1

    @JvmStatic
    fun isRecordIndicateLightOpen(config: UserConfigBean?): Boolean = config?.recLamp == 1

    /**
     * Whether night vision is switched on.
     */
    @JvmStatic
    fun isNightVersionOpen(config: UserConfigBean?): Boolean = config?.needNightVision == 1

    /**
     * Whether the night mode is white light (1); 0 is infrared.
     */
    @JvmStatic
    fun isNightVersionOpen(nightVisionMode: Int?): Boolean = nightVisionMode == 1

    /**
     * Whether the settings carry a shooting-interval (cooldown) setting.
     */
    @JvmStatic
    fun isCoolDownOpen(config: UserConfigBean?): Boolean = config?.cooldown != null
}
