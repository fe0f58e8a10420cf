/*
 * Turns ExoPlayer's track groups into a map from audio tracks to their audio qualities. Each
 * non-empty audio group gets an id from the id storage, a selected flag and a quality list from
 * the quality selector. Tracks left with no quality are reported to the event listener and kept
 * out of the result.
 */
package com.bitmovin.player.core.audio

import androidx.media3.common.C
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.core.audioquality.AudioQualitySelector
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.playback.SourceList

/**
 * Audio track mapper that builds a map of audio tracks alongside possible audio qualities.
 */
internal class DefaultAudioTrackMapper(
    sourceId: String,
    sourceProvider: SourceList,
    private val audioQualityTranslator: AudioQualitySelector,
    private val deficiencyService: SourceEventListener,
    private val audioTrackIdStorage: AudioTrackIdStorage,
) : AudioTrackMapper {

    /**
     * Looked up once when the mapper is built, so every map call uses this one source config.
     */
    private val sourceConfig = sourceProvider
        .getSourceById(sourceId)
        .config

    override fun map(
        trackGroupInfos: List<Tracks.Group>,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        selectedAudioTrackId: AudioTrackId?,
    ): Map<AudioTrack, List<AudioQuality>> {
        // Audio groups holding no formats are dropped before any id is assigned, so they never use
        // up an id.
        val audioTrackGroups = trackGroupInfos.filter {
            it.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.length > 0
        }

        // A track counts as selected when its id matches the given selected audio track id.
        // Without such an id, the ExoPlayer selection is used.
        val trackInfos = audioTrackGroups
            .map { trackGroupInfo ->
                val trackId = audioTrackIdStorage.getTrackId(trackGroupInfo.mediaTrackGroup)
                // With a selected id of "1", only the track whose id is "1" is marked selected,
                // even if ExoPlayer selected another group.
                val isSelected = selectedAudioTrackId?.let { it == trackId }
                    ?: trackGroupInfo.isSelected

                val track = createAudioTrack(
                    trackGroupInfo.mediaTrackGroup,
                    sourceConfig,
                    trackId,
                    isSelected,
                )
                val qualities = audioQualityTranslator.selectAudioQualities(
                    trackGroupInfo.mediaTrackGroup,
                    mappedTrackInfo,
                )
                track to qualities
            }

        // Split off the tracks without any audio quality
        val (filteredOut, kept) = trackInfos.partition { (_, qualities) ->
            qualities.isEmpty()
        }

        // Each dropped track is reported one at a time, before the result is built.
        filteredOut.forEach { (track, _) ->
            reportFilteredTrack(deficiencyService, track)
        }
        // Tracks that are equal as keys collapse into one entry, and the later pair wins.
        return kept.toMap()
    }
}
