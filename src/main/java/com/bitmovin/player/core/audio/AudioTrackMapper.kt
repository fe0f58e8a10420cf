package com.bitmovin.player.core.audio

import androidx.media3.common.Tracks
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/**
 * Maps the audio track groups of a period to audio tracks, each with its qualities.
 */
internal interface AudioTrackMapper {
    /**
     * One entry per audio track, with the qualities offered for it; selectedAudioTrackId is
     * nullable.
     */
    fun map(
        trackGroupInfos: List<Tracks.Group>,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        selectedAudioTrackId: AudioTrackId?,
    ): Map<AudioTrack, List<AudioQuality>>
}
