/*
 * Converts an ad item's position string into seconds from content start. "pre" gives zero, "post"
 * gives the content duration, a percentage scales the duration, and a colon-separated clock value
 * is summed into seconds.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.base.internal.logging.InternalLogger
import java.util.regex.Pattern

fun AdItem.toSeconds(contentDuration: Double?): Double? {
    val regex = "pre|post|[0-9]+%|([0-9]+:)?([0-9]+:)?[0-9]+(\\.[0-9]+)?"
    val matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(position)

    if (!matcher.matches()) {
        InternalLogger.debug("The format of the position string is not supported for conversion to a time")
        return null
    }

    return when {
        position.startsWith("post", ignoreCase = true) -> contentDuration
        position.startsWith("pre", ignoreCase = true) -> 0.0

        // if ad position is defined as percent
        position.contains("%") -> {
            val value = position.dropLast(1).toDouble()
            // The percent is clamped, so "150%" acts as 100%. For example, "50%" of a 600 s
            // duration gives 300.
            val percent = value.coerceIn(0.0, 100.0) / 100
            when {
                // 0% resolves to zero even when no content duration is known.
                percent == 0.0 -> 0.0
                contentDuration != null -> percent * contentDuration
                else -> null
            }
        }

        else -> {
            // Only the last three fields are kept. For example, "1:02:03.5" folds as
            // ((0*60+1)*60+2)*60+3.5 = 3723.5 seconds.
            position.split(":").takeLast(3).fold(0.0) { total, next ->
                total * 60 + next.toDouble()
            }
        }
    }
}
