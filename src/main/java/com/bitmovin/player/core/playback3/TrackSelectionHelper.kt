/*
 * Converts a Tracks snapshot into a TrackGroupArray and passes it, with the period id and
 * timeline, to a PeriodTrackListener. updateTracks only delegates this work.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.core.mediasource.CombinedPeriodId

internal fun updateTracks(
    translator: PeriodTrackListener,
    periodId: CombinedPeriodId,
    tracks: Tracks,
    timeline: Timeline,
) {
    collectTrackGroups(translator, periodId, tracks, timeline)
}

private fun collectTrackGroups(
    translator: PeriodTrackListener,
    periodId: CombinedPeriodId,
    tracks: Tracks,
    timeline: Timeline,
) {
    // Group order is preserved, so array index i corresponds to tracks.groups[i]. Only each
    // mediaTrackGroup is kept, and the selection flags held in Tracks are dropped.
    val trackGroups = tracks.groups
        .map { it.mediaTrackGroup }
        .toTypedArray()

    translator.onTracksSelected(
        periodId,
        TrackGroupArray(*trackGroups),
        timeline,
    )
}
