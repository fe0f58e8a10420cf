/*
 * Adds subtitle formats to a period's track groups and turns an ExoPlayer period uid into a
 * CombinedPeriodId inside a given window.
 */
package com.bitmovin.player.core.mediasource

import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.TrackGroupArray

internal fun TrackGroupArray.withSubtitleTracks(subtitleFormats: List<Format>): TrackGroupArray {
    return appendSubtitleGroups(subtitleFormats)
}

private fun TrackGroupArray.appendSubtitleGroups(subtitleFormats: List<Format>): TrackGroupArray {
    // An empty list returns the same array. Otherwise all formats go into one new group at the
    // end, so 3 groups plus 2 subtitle formats give 4 groups.
    return if (subtitleFormats.isNotEmpty()) {
        val trackGroups = List(length) { this[it] }
        val subtitleTrackGroup = TrackGroup(*subtitleFormats.toTypedArray())
        TrackGroupArray(*trackGroups.plus(subtitleTrackGroup).toTypedArray())
    } else {
        this
    }
}

internal fun Timeline.findPeriod(periodUid: Any, window: Timeline.Window): CombinedPeriodId? {
    return findPeriodByUid(periodUid, window)
}

// A single-period window maps directly; otherwise the period whose Pair uid carries the given uid is used.
private fun Timeline.findPeriodByUid(
    periodUid: Any,
    window: Timeline.Window,
): CombinedPeriodId? {
    val firstPeriodIndex = window.firstPeriodIndex
    // Here create gets the window's only period uid together with the requested uid, and periodUid
    // is not compared.
    if (firstPeriodIndex == window.lastPeriodIndex) {
        val uid = getUidOfPeriod(firstPeriodIndex)
        return CombinedPeriodId.create(uid, periodUid)
    } else {
        for (periodIndex in firstPeriodIndex..window.lastPeriodIndex) {
            // In a window with several periods, uids that are not Pairs are skipped, and only the
            // Pair's second element is compared.
            val uid = getUidOfPeriod(periodIndex) as? Pair<*, *> ?: continue
            val id = uid.second
            if (id == periodUid) {
                return CombinedPeriodId.create(uid, periodUid)
            }
        }
    }

    // The result is null when no period in the window carries the requested uid.
    return null
}
