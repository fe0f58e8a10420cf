package com.bitmovin.player.core.audioquality

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.mediasource.toList
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback3.MediaFormatFilter

internal class AudioQualityProvider(
    sourceId: String,
    sourceProvider: SourceList,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: SourceEventListener,
) : AudioQualitySelector {
    /**
     * The config is read once at construction, so the source must already exist in the list then,
     * and later config changes are not seen.
     */
    private val config: SourceConfig = sourceProvider.getSourceById(sourceId).config

    /**
     * Selects a list of mapped audio qualities for a given [TrackGroup].
     * @param trackGroup The [TrackGroup] containing the audio quality formats.
     * @param mappedTrackInfo The [MappingTrackSelector.MappedTrackInfo] containing track format support information.
     * @return A list of [AudioQuality] mapped from the given [TrackGroup].
     */
    override fun selectAudioQualities(
        trackGroup: TrackGroup,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    ): List<AudioQuality> {
        // The index is the format's position in the track group, which the filter needs to look up
        // support information in mappedTrackInfo.
        return trackGroup.toList().mapIndexedNotNull { index, format ->
            if (!mediaFormatFilter.isTrackSupported(mappedTrackInfo, trackGroup, index)) {
                // Filtered formats are reported and dropped, so the result can be shorter than the
                // group or empty.
                AudioQualityFilter.reportFiltered(deficiencyService, format)
                return@mapIndexedNotNull null
            }

            return@mapIndexedNotNull AudioQualityFilter.toAudioQuality(format, config)
        }
    }
}
