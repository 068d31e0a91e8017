/*
 * Wraps a FilterEntry that describes which video records a query should return. The Builder sets
 * the time range when it is created, and optional chained calls add an index window, marked and
 * viewed flags, serial numbers and tags. build wraps the builder itself rather than a copy, so
 * later changes to that builder also appear in the built config.
 */
package com.ai.addxbase

import com.ai.addx.model.request.FilterEntry

class VideoConfig private constructor(var builder: Builder) {

    class Builder(startTime:Long,endTime:Long) {
        var filterEntry = FilterEntry()

        init {
            filterEntry.startTimestamp=startTime
            filterEntry.endTimestamp=endTime
        }

        fun withVideoIndex(startIndex:Int,endIndex:Int):Builder {
            filterEntry.from = startIndex
            filterEntry.to = endIndex
            return this
        }

        fun filterMarkedVideo(marked:Boolean):Builder {
            filterEntry.marked = if(marked) 1 else 0
            return this
        }

        fun filterViewedVideo(viewed:Boolean):Builder {
            // The flag is stored inverted as missing, so true gives 0 and false gives 1, unlike
            // marked.
            filterEntry.missing=if(viewed) 0 else 1
            return this
        }

        fun filterWithSerialNumber(serialNumber:MutableList<String>):Builder {
            filterEntry.serialNumber = serialNumber
            return this
        }

        fun filterVideoTags(tags:MutableList<String>):Builder {
            filterEntry.tags = tags
            return this
        }



        fun build():VideoConfig{
            return VideoConfig(this)
        }

    }
}
