/*
 * Mutable data holder pairing icon, name and type ints with an optional name string.
 */
package com.ai.addxbase.theme

data class MineDataItem(var icon: Int, var name: Int, var type: Int, var nameString: String? = null) {
}
