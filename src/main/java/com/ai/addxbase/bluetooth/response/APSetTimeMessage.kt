/*
 * Builds a set-time request from the phone's clock and default time zone, read once at
 * construction, so each instance reflects the moment it was created.
 */
package com.ai.addxbase.bluetooth.response

import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.request.BaseRequestData

import java.util.Calendar
import java.util.TimeZone

/**
 *
 * @Description:     设置时间类
 */
class APSetTimeMessage : BaseRequestData(APRequestKey.REQUEST_SET_TIME) {
    var utcTime = 0L //当前时间 单位秒
    var timeZoneArea = ""
    var timeZone = 0

    //dst 夏令时
    var dst = 0

    init {
        Calendar.getInstance().let {
            // Dividing milliseconds by 1000 gives whole seconds, e.g. 1700000000123 ms becomes
            // 1700000000.
            utcTime = it.timeInMillis / 1000L
            timeZoneArea = TimeZone.getDefault().id
            // rawOffset is in milliseconds and excludes daylight saving; dividing by 60 and by
            // 1000 gives minutes, e.g. 28800000 becomes 480.
            timeZone = TimeZone.getDefault().rawOffset / 60 / 1000
            // DST_OFFSET stays in milliseconds, unlike timeZone in minutes: 3600000 during
            // one-hour daylight saving, otherwise 0.
            dst = it.get(Calendar.DST_OFFSET)
        }
    }

}
