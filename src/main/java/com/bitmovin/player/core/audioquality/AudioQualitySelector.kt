package com.bitmovin.player.core.audioquality

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/**
 * Maps the formats of an audio track group to the audio qualities offered for selection.
 */
internal interface AudioQualitySelector {
    /**
     * Takes mappedTrackInfo as well as the group, so the offered qualities may depend on more than
     * the group's formats.
     */
    fun selectAudioQualities(
        trackGroup: TrackGroup,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    ): List<AudioQuality>
}
