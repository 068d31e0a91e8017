/*
 * Wraps a single mutable code string in a BaseEntry data class.
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class ExchangeCode(
    var code: String
): BaseEntry()
