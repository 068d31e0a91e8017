/*
 * Pairs a serialNumber string with an integer period in a BaseEntry.
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class DeletePlanCreateData(
    var serialNumber : String,
    var period : Int
): BaseEntry()
