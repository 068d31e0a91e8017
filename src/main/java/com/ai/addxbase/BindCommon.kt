// The app's add-camera analytics fields: withBindCommon adds the
// fields every add-camera event carries (the bind flow in use) to an event's segmentation map,
// called as an extension (map.withBindCommon()) or plainly (withBindCommon(map)).
package com.ai.addxbase

/**
 * Adds the fields every add-camera event carries, the bind flow ("bind_type") and whether it
 * re-binds a camera ("is_rebind"), and returns the same map.
 */
fun <M : MutableMap<String, in String>> M.withBindCommon(): M {
    this["bind_type"] = ADDXBind.getBindType()?.name?.lowercase() ?: "none"
    this["is_rebind"] = ADDXBind.isInRebindFlow().toString()
    return this
}

@JvmName("withBindCommonOf")
fun <M : MutableMap<String, in String>> withBindCommon(map: M): M = map.withBindCommon()
