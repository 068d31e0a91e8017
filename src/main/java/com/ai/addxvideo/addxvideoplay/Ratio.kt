/*
 * Converts between resolution strings, the player's A4xCommonEntity.VideoResolution entries,
 * coarse labels (SD, HD, 2K, AUTO) and localized display text. The companion methods keep no state
 * and can be called in any order. parseRatio turns aliases into resolution value strings, and the
 * bucket methods accept those same strings, because they compare against each entry's value.
 * getShowTextByResolutionStr or getShowTextByRatioStr then turns a value or a label into text from
 * string resources, while convertReallyResolution maps a Ratio's value back to an enum entry.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import com.a4x.player.A4xCommonEntity
import com.ai.addxvideo.R

/**
 * convertReallyResolution reads value to pick a player resolution; wight is stored but not read by
 * any code here.
 */
class Ratio(val value: String, val wight: Int) {

    companion object {

        /**
         * These are plain vals, not const, so Java callers reach them through companion getters.
         * They are the labels the bucket methods return and the ones getShowTextByRatioStr
         * matches.
         */
        val R_AUTO = "AUTO"

        val R_SD = "SD"

        val R_HD = "HD"

        val R_2K = "2K"

        // Maps resolution aliases (e.g. "720P", "P720") to the player's resolution value
        @JvmStatic
        fun parseRatio(value: String): String {
            // Matching is exact and case-sensitive, and only auto has two spellings. Unlisted
            // input passes through: parseRatio("720P") gives the 1280x720 value, while
            // parseRatio("P999") returns "P999".
            return when (value) {
                "640x360", "360P", "P360" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.value
                "640x480", "480P", "P480" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.value
                "2048x1536", "1536P", "P1536" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.value
                "1280x720", "720P", "P720" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value
                "2304x1296", "1296P", "P1296" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.value
                "2560×1440", "1440P", "P1440" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.value
                "1920x1080", "1080P", "P1080" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.value
                "auto", "AUTO" -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_AUTO.value
                else -> value
            }
        }

        /**
         * Compares the Ratio's value against each entry's value string. It covers 960x720,
         * 1280x960, 2048x1440, 3840x2160 and 7680x4320, which parseRatio never produces but a
         * Ratio built directly can hold.
         */
        @JvmStatic
        fun convertReallyResolution(ratio: Ratio?): A4xCommonEntity.VideoResolution {
            // A null ratio, or a value not listed here, yields VIDEO_SIZE_AUTO. Values such as
            // 2048x1536 and 2304x1296 are listed, so they map to their own sizes.
            return when (ratio?.value) {
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_3840x2160.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_3840x2160
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_7680x4320.value -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_7680x4320
                else -> A4xCommonEntity.VideoResolution.VIDEO_SIZE_AUTO
            }
        }

        /**
         * Sorts a resolution value into R_SD, R_HD or R_2K. Unlike convertRsolutionToRatio, an
         * unmatched string such as the 3840x2160 value or "AUTO" comes back unchanged instead of
         * becoming R_AUTO.
         */
        @JvmStatic
        fun convertResolutionStrToRatioStr(ratio: String): String {
            var newRatio = ratio

            when (ratio) {
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value -> {
                    // 1280x720 is grouped with the smaller sizes, so only the 1920x1080 value
                    // yields R_HD.
                    newRatio = R_SD
                }
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.value -> {
                    newRatio = R_HD
                }
                // Every size from 2048x1440 through 2560x1440 shares one label, so 2304x1296 and
                // 2560x1440 cannot be told apart afterwards.
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.value -> {
                    newRatio = R_2K
                }
            }

            return newRatio
        }

        /**
         * Takes the enum rather than a string. A null argument makes ratio?.value null, which
         * matches no branch and lands on R_AUTO, as do 3840x2160, 7680x4320 and VIDEO_SIZE_AUTO.
         * Example: VIDEO_SIZE_2304x1296 gives "2K".
         */
        @JvmStatic
        fun convertRsolutionToRatio(ratio: A4xCommonEntity.VideoResolution?): String {
            return when (ratio?.value) {
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value -> {
                    R_SD
                }
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.value -> {
                    R_HD
                }
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.value -> {
                    R_2K
                }
                else -> {
                    R_AUTO
                }
            }
        }

        /**
         * Uses the same three groups as convertResolutionStrToRatioStr, but returns text from
         * string resources instead of a label. An unmatched value is returned as given, so a
         * caller may end up showing a raw resolution string.
         */
        @JvmStatic
        fun getShowTextByResolutionStr(context: Context, ratio: String): String {
            var newRatio = ratio

            when (ratio) {
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x360.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_640x480.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_960x720.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x960.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value -> {
                    newRatio = context.getString(R.string.ratio_720p)
                }
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_1920x1080.value -> {
                    newRatio = context.getString(R.string.video_hb)
                }
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1440.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2048x1536.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2304x1296.value,
                A4xCommonEntity.VideoResolution.VIDEO_SIZE_2560x1440.value -> {
                    newRatio = context.getString(R.string.twok)
                }
            }

            return newRatio
        }

        /**
         * Expects a label such as the output of convertResolutionStrToRatioStr. R_AUTO has no
         * branch, so "AUTO" and any other input come back unchanged; "HD" gives the video_hb
         * resource text.
         */
        @JvmStatic
        fun getShowTextByRatioStr(context: Context, ratio: String): String {
            var newRatio = ratio

            when (ratio) {
                R_SD -> newRatio = context.getString(R.string.ratio_720p)
                R_HD -> newRatio = context.getString(R.string.video_hb)
                R_2K -> newRatio = context.getString(R.string.twok)
            }

            return newRatio
        }
    }
}
