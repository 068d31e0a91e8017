/*
 * Wraps a single mutable id string in a BaseEntry data class.
 */
package com.ai.addx.model

import com.ai.addx.model.request.BaseEntry

data class ExchangeCodeId(
    var id: String
): BaseEntry()
