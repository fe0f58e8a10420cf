/*
 * Adapts the player context to MediaFormatFilter by forwarding each track query, with its mapped
 * track info, group and index, to isTrackAllowed.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.core.playback.PlayerContext

/**
 * [MediaFormatFilter] that checks tracks against the player configuration.
 */
internal class ConfigTrackFilter(private val configService: PlayerContext) : MediaFormatFilter {
    /**
     * Nothing is decided here: the result comes entirely from isTrackAllowed, evaluated against
     * the context held since construction.
     */
    override fun isTrackSupported(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        trackGroup: TrackGroup,
        trackIndex: Int,
    ): Boolean = isTrackAllowed(configService, mappedTrackInfo, trackGroup, trackIndex)
}
