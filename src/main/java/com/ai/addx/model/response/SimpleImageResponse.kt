/*
 * Response holding an optional SimpleImage payload plus an isNewQr flag defaulting to false.
 */
package com.ai.addx.model.response

import com.ai.addx.model.JsonBean

class SimpleImageResponse : BaseResponse() {
    var data: SimpleImage? = null

    var isNewQr: Boolean = false
    /**
     * Declared inner, so each instance keeps a reference to its enclosing response.
     */
    inner class SimpleImage : JsonBean {
        var image: String? = null
        var operationId: String? = null
    }
}
