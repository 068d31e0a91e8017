/*
 * Pairs a serialNumber string with an integer dormancySwitch value in a BaseEntry.
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class SleepPlanData(
    var serialNumber : String,
    var dormancySwitch: Int
): BaseEntry()
