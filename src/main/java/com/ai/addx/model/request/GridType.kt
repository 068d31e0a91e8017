/*
 * Integer constants for three grid kinds, held in the companion object.
 */
package com.ai.addx.model.request

class GridType {
    companion object {
        val DATA = 0
        val TAB = 1
        val NO_DATA = 2
    }
}
