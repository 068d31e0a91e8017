/*
 * Groups the app's shared constant values into nested interfaces by use: a screen ratio, numeric
 * response codes, broadcast action strings, stored-value and cache key strings, extra keys,
 * request codes, Rxbus tags, notification types and device timing numbers. Every field is
 * implicitly public, static and final, and each is a compile-time constant, so the Java compiler
 * copies its value into every class that reads it; a changed value takes effect only in classes
 * recompiled afterwards. Nothing here holds state or runs code, so there is no call order to keep;
 * the one contract is that both sides of an exchange use the same constant.
 */
package com.belvovia.common;

/**
 * Nested interfaces are implicitly static, so members are reached without an instance, as
 * Const.ResponseCode.CODE_OK.
 */
public interface Const {

    interface Screen {
        /**
         * Width-to-height ratio, about 1.7778; for a width of 1920, 1920 / RATIO gives 1080. The
         * float literals matter: 16 / 9 in int arithmetic would truncate to 1.
         */
        float RATIO = 16f / 9f;
    }

    /**
     * Zero is success and every other code in this group is negative, so a sign test separates
     * success from failure. All values are distinct, which a switch over them needs, so a new code
     * must not reuse a number. Most follow a thousands band by topic (-1xxx account and login,
     * -2xxx device, sharing and location, -3xxx OTA and data sync, -4xxx playback), but -1, -101,
     * -102 and -99999 sit outside those bands, so a check on the band alone would miss them.
     */
    interface ResponseCode {

        /**
         * SUCCESS CODE
         */
        int CODE_OK = 0;

        int CONFIRM_CODE_REQUIRED = -1032;
        int WRONG_CONFIRM_CODE = -1031;
        int FREQUENT_CONFIRM = -1033;
        int CONFIRM_NOT_REQUESTED = -1034;
        int CONFIRM_BEYOND_LIMIT = -1035;
        int CONFIRM_EXPIRED = -1036;
        int CODE_TOO_MAY_ERROR = -1028;
        int PASSWORD_OR_CODE_ERROR = -1026;
        int TOO_MAY_ERROR = -1027;

        /**
         * LOGIN
         */
        int ACCOUNT_GET_KICKED = -1024;
        int LOG_IN_EXPIRED = -1023;

        int WRONG_PASSWORD = -1021;

        int NOT_LOGGED_IN = -1022;

        int TOKEN_MISSING = -1025;

        /**
         * DEVICE INFO
         */

        int DEVICE_1_NO_ACCESS = -2132;
        int DEVICE_OFFLINE = -2131;
        int DEVICE_SLEEP = -2133;
        int DEVICE_STATUS_UNKOWN = -2121;
        int DEVICE_ACTIVATED = -2111;
        int DEVICE_UNACTIVATED = -2112;
        int DEVICE_SHUTDOWN = -2103;
        int DEVICE_SUSPENDED = -2102;

        /**
         * DEVICE ACCESS
         */
        int DEVICE_AUTH_LIMITATION = -2001;
        int DEVICE_NO_ACCESS = -2002;

        /**
         * Grouped with device access by name, yet its value -102 sits next to UDP_AWAKE_FAILED's
         * -101 rather than in the -2xxx band.
         */
        int DEVICE_2_NO_ACCESS = -102;

        /**
         * SHARE
         */
        int INVALID_SHARE_ID = -2012;
        int SHARE_ID_EXPIRED = -2011;
        int SHARE_TO_ITSELF = -2013;
        int SHARE_ID_NOT_IN_NODE = -2014;

        /**
         * LOCATION
         */
        int LOCATION_NAME_USED = -2201;

        /**
         * REGISTER
         */
        int ACCOUNT_NOT_REGISTERED = -1001;
        int ACCOUNT_IN_USE = -1002;
        int INVALID_EMAIL = -1011;
        int INVALID_PASSWORD = -1012;
        int ACCOUNT_IS_DELETE = -1050;
        int ACCOUNT_NEED_TRANSFER = -1051;


        int NOT_REPLIED = -1;
        int UDP_AWAKE_FAILED = -101;
        /**
         * APP receive exception
         */
        int UNKNOWN_ERROR = -99999;

        /**
         * OTA
         **/

        int OTA_START_REFUSED = -3111;//固件升级效率低，请延长解绑时间后再升级
        int OTA_NEED_TIMES = -3112;//还需使用设备 次后可升级固件


        /**
         * device Data Sync error
         **/

        int DEVICE_NO_RESPONSE = -3021;//设备未响应
        int REQUEST_EXPIRED = -3012;//请求过期
        int INVALID_REQUEST_ID = -3011;//请求无效
        int REQUEST_NOT_HANDLED = -3013;//admin 没有接受

        /**
         * playback
         **/
        int VIDEO_OVER_DAY = -4111;

    }


    /**
     * All three values begin with "action.global." and differ only after it; matching goes by this
     * exact text, not by the Java name.
     */
    interface Broadcast {
        String ACTION_TOKEN_EXPIRE_SUFFIX = "action.global.SDK_USER_LOGIN_EXPIRED";
        String ACTION_SCAN_SHARED_QR_SUCCESS_SUFFIX = "action.global.SCAN_SHARED_QR_SUCCESS";
        String ACTION_ACCOUNT_CHANGE = "action.global.ACCOUNT_CHANGE";
    }

    /**
     * The quoted text, not the Java name, is the key, and several differ from their names
     * (KEY_LOCALE is "SP_LOCALE", KEY_LAST_VERSION_CODE is "VERSION_CODE"). Renaming a constant
     * changes nothing at run time, while editing its text makes values saved under the old text
     * unreachable.
     */
    interface Sp {
        String NAME_SP_APP = "NAME_SP_APP";
        String BUILD_ENV = "build_env";
        String KEY_NODE = "KEY_NODE";
        String PLAYBACK_LAST_POS = "PLAYBACK_LAST_POS";
        String KEY_RECORD_LAST_UPDATE_TIME = "SP_RECORD_LAST_UPDATE_TIME";
        String KEY_FCM_TOKEN = "KEY_FCM_TOKEN";
        String KEY_ZEN_DESK_RED_POINT_VISIABLE = "KEY_ZEN_DESK_RED_POINT_VISIABLE";
        String KEY_LOCALE = "SP_LOCALE";
        String KEY_USER_LOGIN_INFO = "key_user_login_info";
        String KEY_LANGUAGE = "SP_LANGUAGE";
        String KEY_LAST_VERSION_CODE = "VERSION_CODE";
        //not show the rootWarning
        String KEY_IGNORE_ROOT_WARNING = "KEY_NOT_SHOW_ROOT_WARNING";

        String KEY_CLOUD_SAVE_FRAGMENT_SHOW_TIMES = "key_cloud_save_fragment_show_times";


        String PRIVACY_POLICY_AGREE = "PRIVACY_POLICY_AGREE";
        String KEY_PURCHASE_DIALOG_SHOW_TIMES = "key_purchase_dialog_show_times";
        String KEY_TIRE_CONTRAST_ACTIVITY_SHOW_TIMES = "key_tire_contrast_activity_show_times";
        String KEY_NOT_SHOW_FAST_CLOSE_NOT_DISTRUB = "key_not_show_fast_close_not_distrub";
    }

    /**
     * Keys are matched by exact, case-sensitive text, and the set mixes upper-case and lower-case
     * spellings. CACHE_SHARE_USER_LIST stores under "CACHE_SHARE_DEVICE_LIST", so search by the
     * quoted text when tracing where an entry is written.
     */
    interface Cache {
        String CACHE_NODE_LOCALE = "CACHE_NODE_LOCALE";

        String CACHE_NODE_URL = "CACHE_NODE_URL";

        String CACHE_USER_CONFIG = "CACHE_USER_CONFIG";

        String CACHE_APP_LAST_VERSION = "CACHE_APP_LAST_VERSION";
        String CACHE_LIVE_WIFI_TIPS_SHOW = "CACHE_LIVE_WIFI_TIPS_SHOW";
        //分享用户列表
        String CACHE_SHARE_USER_LIST = "CACHE_SHARE_DEVICE_LIST";
        String CACHE_LOCATION_LIST = "CACHE_LOCATION_LIST";
        //登录信息
        String CACHE_LOGIN_INFO = "CACHE_LOGIN_INFO";
        String FILTER_CONDITION = "FILTER_CONDITION";
        String CACHE_DEVICE = "CACHE_DEVICE";
        String LIVE_RATIO = "LIVE_RATIO";
        String LIVE_RATIO_ALIAS = "LIVE_RATIO_ALIAS";
        String NOTIFY_TOKEN = "NOTIFY_TOKEN";
        String KEY_ZENDESK_REQUESTS = "key_zendesk_requests";
        String KEY_HAS_READ_ZENDESK_REQUESTS = "key_has_read_zendesk_requests";
        String KEY_LOCAL_CACHED_DEVICES = "key_local_cached_devices";
    }

    /**
     * Every value in this group is distinct, so entries put under different constants do not
     * overwrite each other. Several texts differ from their names: EXTRA_FORM is "FROM",
     * EXTRA_MEDIA_URL is "EXTRA_MEDIA_URI" and AI_DEMO_MODE is "DEMO_TYPE". The reading side must
     * therefore use the constant, not a retyped name.
     */
    interface Extra {
        String BIND_DEVICE_OPERATION_ID = "BIND_DEVICE_OPERATION_ID";
        String DEVICE_SERIAL_NO = "DEVICE_SERIAL_NO";
        String BIND_CODE = "bind_code";
        String MERGE_PUSH = "MERGE_PUSH";
        String MAIN_ACTIVITY_FLAG = "MAIN_ACTIVITY_FLAG";
        String LOCATION_MANAGER_FLAG = "LOCATION_MANAGER_FLAG";
        String LOCATION_ACTIVITY_FLAG = "LOCATION_ACTIVITY_FLAG";
        String LOGIN_ACTIVITY_FLAG = "LOGIN_ACTIVITY_FLAG";
        String COMMON_TYPE = "common_type";

        String DATA = "data";
        String EXTRA_FORM = "FROM";
        String EXTRA_USERSN = "USERSN";
        String WIFI_SSID = "WIFI_SSID";
        String WIFI_AUTH = "WIFI_AUTH";
        String WIFI_PASSWORD = "WIFI_PASSWORD";
        String WIFI_SAVE_PASSWORD = "WIFI_SAVE_PASSWORD";
        String QR_TOKEN = "QR_TOKEN";
        String DEVICE_BEAN = "DEVICE_BEAN";
        String DEVICE_BEAN_LIST = "DEVICE_BEAN_LIST";
        String LOCATION_BEAN = "LOCATION_BEAN";
        String LOCATION_ID = "LOCATION_ID";
        String EXTRA_NOTIFY_BEAN = "KEY_NOTIFY_BEAN";
        String RECORD_BEAN = "RECORD_BEAN";
        String FIREWARE_VERSION = "FIREWARE_VERSION";
        String DEVICE_NAME = "DEVICE_NAME";
        String VIDEO_EVENT = "VIDEO_EVENT";
        String IS_BLUETOOTH_PAIR = "IS_BLUETOOTH_PAIR";
        String IS_BLUETOOTH_PAIR_REBIND_ERROR = "IS_BLUETOOTH_PAIR_REBIND_ERROR";
        String IS_REBIND_WIFI = "IS_REBIND_WIFI";
        String TIME_ZONE_ID = "TIME_ZONE_ID";
        String TRACE_ID = "TRACE_ID";

        String IS_EDIT_LAST_POSITION = "IS_LAST_POSITION";

        String EXTRA_REGION_CODE = "extra_country_code";

        String BIND_TYPE_IS_AP_CONNECT = "BIND_TYPE_IS_AP_CONNECT";
        String BIND_NEED_TO_OTA_PAGE = "BIND_NEED_TO_OTA_PAGE";

        String EXTRA_VERIFY_TYPE = "EXTRA_VERIFY_TYPE";
        String EXTRA_VERIFICATION_CODE_RESENT_SEC = "EXTRA_VERIFICATION_CODE_RESENT_SEC";
        String EXTRA_VERIFICATION_CODE = "EXTRA_VERIFICATION_CODE";
        String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";
        String WEB_VIEW_URL = "WEBVIEW_URL";
        String IS_FRAGMENT_ADMIN = "IS_FRAGMENT_ADMIN";
        String BIND_DEVICE_FAILED_PAGE = "BIND_DEVICE_FAILED_PAGE";
        String EXTRA_COUNTRY_NAME = "EXTRA_COUNTRY_NAME_EN";

        String BIND_DEVICE_FAILED_TYPE = "BIND_DEVICE_FAILED_TYPE";
        String LOCALE = "LOCALE";
        String EXTRA_PET = "EXTRA_PET";
        String EXTRA_PERSON = "EXTRA_PERSON";
        String EXTRA_VEHICLE = "EXTRA_VEHICLE";

        String EXTRA_BITMAP = "EXTRA_BITMAP";
        String EXTRA_NOTIFICATION_DO_ALARM = "EXTRA_NOTIFICATION_DO_ALARM";
        String EXTRA_IS_FLOW_REGISTER = "EXTRA_IS_FLOW_REGISTER";
        String EXTRA_ACTIVITY_TITLE = "EXTRA_ACTIVITY_TITLE";
        String EXTRA_NOTIFICATION_START_ACTIVITY = "EXTRA_NOTIFICATION_START_ACTIVITY";
        String EXTRA_DOORBELL_DIRECT_OPEN = "EXTRA_DOORBELL_DIRECT_OPEN";
        String EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING = "EXTRA_DOORBELL_IMEDIATELY_CLOSE_RING";
        String EXTRA_DOORBELL_OPEN_NEED_CLOSE_NOTIFY = "EXTRA_DOORBELL_OPEN_NEED_CLOSE_NOTIFY";
        String EXTRA_DOORBELL_REJECT_ACCEPT = "EXTRA_DOORBELL_REJECT_ACCEPT";
        String EXTRA_NAME = "EXTRA_NAME";
        String EXTRA_BUNDLE = "EXTRA_BUNDLE";
        String EXTRA_LIBRARY_ID = "EXTRA_LIBRARY_ID";
        String EXTRA_RECORDS = "EXTRA_RECORDS";
        String EXTRA_APLIST = "EXTRA_APLIST";
        String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
        String EXTRA_PACKGET_ = "EXTRA_PACKGET_";
        String EXTRA_DISABLE_TOOLBAR = "EXTRA_DISABLE_TOOLBAR";
        String EXTRA_MEDIA_URL = "EXTRA_MEDIA_URI";
        String AUTO_LIVING_SN = "AUTO_LIVING_SN";

        String AI_DEMO_MODE = "DEMO_TYPE";
        String EXTRA_FILTER_LIST = "EXTRA_FILTER_LIST";

        String PAGE_ACTION_FROM = "PAGE_ACTION_FROM";
        String FLAG_GUIDE_BOOT = "FLAG_GUIDE_BOOT";
        String EXTRA_POSITION_IN_ARRAY = "EXTRA_POSITION_IN_ARRAY";
        String SELECTTION_QUESTION = "SELECTTION_QUESTION";

    }

    /**
     * Codes are distinct so a result handler can tell which request it answers. They fall in two
     * bands, 1 to 8 and 1000 to 1010, with 1007 to 1009 unused; a new code needs a free number in
     * either band.
     */
    interface RequestCode {
        int REQUEST_CHOOSE_FILTER = 1;
        int REQUEST_PERMISSION_LOCATION = 2;
        int REQUEST_SELECT_REGION = 3;
        int REQUEST_PLAY_ACTIVITY = 4;
        int REQUEST_CODE_CHOOSE_IMAGE = 5;
        int REQUEST_CODE_CHOOSE_FIREWARE = 6;
        int INSTALL_APP_FORCE = 7;
        int INSTALL_APP = 8;

        int REQUEST_SYSTEM_ABLUM = 1000;
        int REQUEST_SYSTEM_LOCATION_SERVICE = 1001;
        int REQUEST_SYSTEM_NOTIFICATION_SETTING = 1002;
        int REQUEST_BACK_FOR_NOT_ORIENTITION = 1003;
        int REQUEST_SYSTEM_WIFI_SERVICE = 1004;
        int REQUEST_CODE_FEED_BACK_ZENDESK = 1005;
        int REQUEST_CODE_DEVICE_LANGUAGE = 1006;
        int REQUEST_FILE_PERMISSION = 1010;
    }

    /**
     * Tags are matched by exact text between the posting and the subscribing side. Several texts
     * differ from their names (DELETE_LIBRARY is "REFRESH_LIBRARY", REGISTER_PUSH is
     * "SET_PUSH_RETRY_TIME"), and case is mixed. Two constants therefore clash only when their
     * quoted text is identical.
     */
    interface Rxbus {
        String REFRESH_DEVICE_LIST = "REFRESH_DEVICE_LIST";
        String REGISTER_COMPLETED = "REGISTER_COMPLETED";
        String REGISTER_PUSH = "SET_PUSH_RETRY_TIME";
        String DELETE_DEVICE = "DELETE_DEVICE";
        String LIVE_RECEIVER_VOICE_SWITCH = "LIVE_RECEIVER_VOICE_SWITCH";
        String DISMISS_RED_POINT_FIREWARE = "DISMISS_RED_POINT_FIREWARE";
        String FILTER_RECORD = "FILTER_RECORD";
        String RESET_DEVICE_TIMEZONE = "RESET_DEVICE_TIMEZONE";
        String VIP_INFO_CHANGE = "VIP_INFO_CHANGE";
        String CLICK_GO_BUY = "CLICK_GO_BUY";
        String DISMISS_REQUEST_SHARE_DIALOG_OTHER_CONTEXT = "DISMISS_REQUEST_SHARE_DIALOG_OTHER_CONTEXT";
        String RESET_DEVICE_LOCATION = "RESET_DEVICE_LOCATION";
        String RENAME_DEVICE = "RENAME_DEVICE";
        String PLAY_LOAD_MORE = "PLAY_LOAD_MORE";
        String LOG_ADD_INFO = "LOG_ADD_INFO";
        String PERSION_AUTO_UPDATE = "PERSION_AUTO_UPDATE";
        String CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI = "CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI";
        String EVENT_WAKE_UP_SLEEP_DEVICE = "EVENT_WAKE_UP_SLEEP_DEVICE";
        String EVENT_CLOSE_AP_BIND_ACTIVITYS = "CLOSE_AP_BIND_ACTIVITYS";
        String EVENT_STOP_ALL_PLAYER = "event_stop_all_player";
        String EVENT_DISMISS_ACTIVITY_DIALOG = "EVENT_DISMISS_ACTIVITY_DIALOG";
        String EVENT_SET_NOT_DISTURB = "EVENT_SET_NOT_DISTURB";
        String NOTIFY_WIFI_CHANGE_BIND_BLE = "NOTIFY_WIFI_CHANGE_BIND_BLE";
        String EVENT_REFRESH_CALL_IMAGE = "event_refresh_call_image";
        String EVENT_DEVICE_OTA_TIMEOUT = "event_device_ota_timeout";
        String EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE = "EVENT_TIMEOUT_TO_CLOSE_DOORBELL_PAGE";
        String EVENT_DISMISS_BYCALLCOME = "EVENT_DISMISS_BYCALLCOME";
        String EVENT_REFRESH_TAG_LIST = "event_refresh_tag_list";
        String EVENT_AUTO_LIVEING_BY_PIR = "EVENT_AUTO_LIVEING_BY_PIR";
        String SD_FORMAT_SUCCESS = "SD_FORMAT_SUCCESS";
        String EVENT_CLICK_FIRE_UPDATE_RETRY = "event_click_fire_update_retry";
        String EVENT_CLICK_FIRE_UPDATE_STATE = "event_click_fire_update_state";
        String EVENT_CLICK_SD_FORMAT_RETRY = "event_click_sd_format_retry";

        String RETRY_GET_PUSH_TOKEN = "RETRY_GET_PUSH_TOKEN";
        String PERMISSION_LOCATION_OK = "PERMISSION_LOCATION_OK";
        String NOTIFY_CAR_MARK = "notify_car_mark";
        String DELETE_LIBRARY = "REFRESH_LIBRARY";
        String SDCARD_MANAGER_FORMAT_SUC = "sdcard_manager_format_suc";
        String EVENT_STOP_DOORBELL_VOICE = "EVENT_STOP_DOORBELL_VOICE";
        String EVENT_AP_DEVICE_REFRESH = "EVENT_AP_DEVICE_REFRESH";
    }

    interface Notification {
        String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID";
        String NOTIFY_TYPE = "NOTIFY_TYPE";
        String NOTIFY_OBJ = "NOTIFY_OBJ";
        String NOTIFICATION_UI_TYPE = "NOTIFICATION_UI_TYPE";
        String UI_TYPE_GROUP = "UI_TYPE_GROUP";
        String UI_TYPE_SINGLE = "UI_TYPE_SINGLE";

        /**
         * Values group by hundreds: 1 to 3, then 101 and 102, then 301, then 401 and 402. They are
         * listed out of numeric order, so check the whole list before picking a new value.
         */
        interface Type {
            int TYPE_PIR_OLD_VERSION = 1;
            int TYPE_PIR_SLICE = 2;
            int TYPE_PIR_CALL = 3;
            int TYPE_LOW_BATTERY = 301;
            int TYPE_HANDLER_SHARE_REQUEST = 101;
            int TYPE_RESULT_SHARE_REQUEST = 102;
            //vip
            int TYPE_VIP_OVERDAY = 401;
            int TYPE_VIP_CHANGE = 402;
        }

        /**
         * These are String codes, compared with equals, and they are not the ints in Type. So
         * "101" here never equals TYPE_HANDLER_SHARE_REQUEST's 101 without a conversion.
         */
        interface PushType {
            String CHANNEL_FIREBASE = "101";
            String CHANNEL_XG = "301";
            String CHANNEL_UMENG = "102";
        }

        interface AliasType {
            String TYPE_ADDX = "addx";
        }
    }

    /**
     * No unit is attached to these counts in this group; the code that reads them sets it.
     * KEEP_ALIVE_PERIOD and DEVICE_SLEEP_COUNT_DOWN_TIME share the value 5 but are separate
     * constants, so either can change alone.
     */
    interface DEVICE {
        int KEEP_KEEP_ALIVE_TIME = 30;
        int KEEP_ALIVE_PERIOD = 5;
        int DEVICE_SLEEP_COUNT_DOWN_TIME = 5;
    }
}
