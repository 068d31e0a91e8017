/*
 * Entry extending BaseEntry with two nullable strings and a checked flag defaulting to false.
 */
package com.ai.addx.model.request

class NotifyLabelEntry : BaseEntry() {

    var mark: String? = null
    var eventObject: String? = null

    /**
     * 是否开启
     */
    var checked: Boolean = false

    companion object {
        val KNOWN = "known"
        val UNKNOWN = "unknown"
    }
}
