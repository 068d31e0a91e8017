/*
 * Holds a tag's name and icon as integer ids plus its text name.
 */
package com.ai.addxbase

data class TagInfo(var name:Int,var icon:Int,var tagName:String)
