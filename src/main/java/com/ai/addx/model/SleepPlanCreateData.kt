/*
 * Groups serial number, start-day list, start/end hour and minute, and optional period (null
 * default).
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class SleepPlanCreateData(
    var serialNumber : String,
    var planStartDay : List<Int>,
    var startHour: Int,
    var startMinute: Int,
    var endHour: Int,
    var endMinute: Int,
    var period : Int? = null
): BaseEntry()
