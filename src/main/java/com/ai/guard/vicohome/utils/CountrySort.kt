/*
 * Sorts a country list in place by name using Chinese-locale collation and hands back the same
 * list.
 */
package com.ai.guard.vicohome.utils

import com.ai.addx.model.response.CountryListResponse
import java.text.Collator
import java.util.Comparator
import java.util.Locale

class CountrySort {
    companion object {
        fun usSort(cats: MutableList<CountryListResponse.Country>): MutableList<CountryListResponse.Country> {
            // The collator orders names by Locale.CHINA rules instead of raw character codes.
            val collator = Collator.getInstance(Locale.CHINA)
            cats.sortWith(object : Comparator<CountryListResponse.Country> {
                override fun compare(o1: CountryListResponse.Country, o2: CountryListResponse.Country): Int {
                    return collator.compare(o1.name, o2.name)
                }
            })
            // Same instance as the argument, already reordered, so the caller's list changes too.
            return cats

        }
    }
}
