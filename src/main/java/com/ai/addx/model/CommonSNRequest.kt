/*
 * Holds one mutable serialNumber string in a BaseEntry data class.
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class CommonSNRequest(
    var serialNumber: String
): BaseEntry()
