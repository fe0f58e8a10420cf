package com.bitmovin.player.core.playback3

import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.core.mediarole.includes
import com.bitmovin.player.core.mediarole.isHearingImpaired
import com.bitmovin.player.core.playback.PlayerContext

/**
 * Computes whether a track is allowed or not based on the current configuration
 *
 */
internal fun isTrackAllowed(
    configService: PlayerContext,
    mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    trackGroup: TrackGroup,
    trackIndex: Int,
): Boolean {
    val format = trackGroup.getFormat(trackIndex)

    // Hearing-impaired tracks are always allowed, so no audio or video filter can remove them.
    if (format.isHearingImpaired()) {
        return true
    }

    val mediaFilter = when (trackGroup.type) {
        C.TRACK_TYPE_AUDIO -> configService.playerConfig.playbackConfig.audioFilter
        C.TRACK_TYPE_VIDEO -> configService.playerConfig.playbackConfig.videoFilter
        else -> MediaFilter.None
    }
    // The filter works on the track's format support level, looked up across the renderers.
    val filterTrackIndex = mappedTrackInfo.getTrackIndexForGroup(trackGroup, trackIndex)

    // A track is allowed only when the filter includes it; MediaFilter.None, used for all other
    // track types, includes every track.
    return mediaFilter.includes(filterTrackIndex)
}
