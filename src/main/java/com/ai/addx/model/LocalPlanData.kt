/*
 * Mutable schedule record keyed by serial number; every field stays null until assigned.
 */
package com.ai.addx.model

data class LocalPlanData(var serialNumber: String? = null) {

   var period: Int? = null
   var planDay: List<Int>? = null

   var startHour: Int? = null

   var startMinute: Int? = null

   var endHour: Int? = null

   var endMinute: Int? = null
}
