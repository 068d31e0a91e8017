/*
 * Collects integer codes that identify clickable theme actions, held as constants in the companion
 * of an annotation class retained at runtime. Jump codes sit in the 1000s and 2000s, library
 * actions in the 2060s and camera actions in the 2080s. Every value is distinct, so a single when
 * over them is unambiguous.
 */
package com.ai.addxbase.theme

@Retention(AnnotationRetention.RUNTIME)
annotation class ThemeClickType {
    companion object {
        const val JUMP_TO_CAMERA_MANAGER = 1001
        const val JUMP_TO_ADD_FRIEND_CAMERA = 1002
        const val JUMP_TO_APP_LANGUAGE = 1003
        const val JUMP_TO_LOCATION_MANAGER = 1004
        const val JUMP_TO_ABOUT = 1007
        const val JUMP_TO_ACCOUNT_MANAGER = 1008
        const val JUMP_TO_VIP = 1009
        const val JUMP_TO_ADD_NEW_CAMERA = 1010
        const val JUMP_TO_ALEXA_MANAGER = 1011
        const val JUMP_TO_FEEDBACK = 1056
        const val TYPE_LIBRARY_DOWNLOAD = 2061
        const val TYPE_LIBRARY_DELETE = 2062
        const val TYPE_CAMERA_CHANGE_MODE = 2081      //修改模式
        const val TYPE_CAMERA_SHOW_LOCATION = 2082
        const val TYPE_CAMERA_NOT_DISTURB = 2083
        const val TYPE_CAMERA_ADD_DEVICE_ICON = 2084      //设备图标

        /**
         * The codes from here on are mostly the 2000-range jump codes. 1006 falls between 1004 and
         * 1007 from the first group.
         */
        const val JUMP_TO_FAQ = 1006
        const val JUMP_TO_MOTION_DETECTION = 2001
        const val JUMP_TO_NOTIFICATION = 2002
        const val JUMP_TO_ACTIVITY_ZONE = 2003
        const val JUMP_TO_SDCARD_VIDEO = 2004
        const val JUMP_TO_SLEEP_SETTINGS = 2005
        const val JUMP_TO_FIREBASE_INFO = 2006
        const val JUMP_TO_SDCARD_INFO = 2007
        const val JUMP_TO_LIGHT_SETTINGS = 2008
        const val JUMP_TO_VOICE_SETTINGS = 2009
        const val JUMP_TO_HIGH_SETTINGS = 2010
        const val JUMP_TO_SHARE_TO = 2011
        const val JUMP_TO_DELETE_DEVICE = 2012
        const val JUMP_TO_AI_ANALYSIS = 2013
        const val JUMP_TO_AI_ASSISTENT = 2014
        const val JUMP_TO_SHARE_ITEM = 2015
        const val JUMP_TO_MORE_SETTING_ITEM = 2016
        const val JUMP_TO_DOORBELL = 2017
        const val JUMP_TO_DEVICE_BASEINFO = 2051

        /**
         * Groups five of the 2000-range jump codes so callers can test membership with contains.
         * For example, 2013 is in the list and 2001 is not.
         */
        val TYPE_AP_CONN = listOf(
            JUMP_TO_AI_ANALYSIS,
            JUMP_TO_NOTIFICATION,
            JUMP_TO_ACTIVITY_ZONE,
            JUMP_TO_SLEEP_SETTINGS,
            JUMP_TO_SHARE_TO
        )
    }
}
