package com.bitmovin.player.api.media.subtitle

import android.graphics.Bitmap
import android.text.Layout

/**
 * One subtitle cue: its timing, content ([text], [html] or [cueImage]) and layout.
 */
data class Cue(
    val startTime: Double,
    val duration: Double,
    val text: String?,
    val html: String?,
    val cueImage: Bitmap?,
    val id: String?,
    val line: Float,
    val lineType: LineType,
    val lineAnchor: AnchorType,
    val position: Float,
    val positionAnchor: AnchorType,
    val size: Float,
    val backgroundColor: Int,
    val alignment: Layout.Alignment?,
    val fontSize: Float,
    val verticalType: VerticalType,
    val bitmapHeight: Float = -Float.MAX_VALUE,
    val isWindowColorSet: Boolean = false,
) {
    /** Start time in seconds. */
    val start: Double
        get() = startTime

    /** End time in seconds. */
    val end: Double
        get() = startTime + duration

    /** The cue's image, for image-based subtitles. */
    val image: Bitmap?
        get() = cueImage

    /** How [line] is meant; values as in the media library's cue. */
    enum class LineType(val value: Int) {
        /**
         * Int.MIN_VALUE marks an unset value, as in the media library's cue.
         */
        Unset(Int.MIN_VALUE),
        LineTypeFraction(0),
        LineTypeNumber(1),
        ;

        companion object {
            /**
             * Any unknown int maps to Unset instead of throwing; for example, fromValue(7) gives
             * Unset.
             */
            fun fromValue(value: Int): LineType = entries.firstOrNull { it.value == value } ?: Unset
        }
    }

    /** Which edge of the cue box [line] or [position] refers to. */
    enum class AnchorType(val value: Int) {
        Unset(Int.MIN_VALUE),
        Start(0),
        Middle(1),
        End(2),
        ;

        companion object {
            /**
             * Same fallback: unmatched values give Unset, so Start(0) is never a default.
             */
            fun fromValue(value: Int): AnchorType = entries.firstOrNull { it.value == value } ?: Unset
        }
    }

    /** Vertical writing direction, if any. */
    enum class VerticalType(val value: Int) {
        None(Int.MIN_VALUE),
        /**
         * Values start at 1; 0 and unknown ints map to None in fromValue.
         */
        RightToLeft(1),
        LeftToRight(2),
        ;

        companion object {
            fun fromValue(value: Int): VerticalType = entries.firstOrNull { it.value == value } ?: None
        }
    }
}
