/*
 * Pairs a serialNumber with a defaultCodec string in a BaseEntry data class.
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class SwitchEnCodeRequest(
    var serialNumber: String,
    var defaultCodec: String
): BaseEntry()
