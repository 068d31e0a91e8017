/*
 * Unbind request that carries the REQUEST_UNBIND key and adds no fields of its own.
 */
package com.ai.addxbase.bluetooth.request

import com.ai.addxbase.bluetooth.APRequestKey

class APUnBind : BaseRequestData(APRequestKey.REQUEST_UNBIND) {
}
