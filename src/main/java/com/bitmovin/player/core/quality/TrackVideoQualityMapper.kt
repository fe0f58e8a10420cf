/*
 * Turns the formats of one track group into VideoQuality values for a source. Each track is first
 * checked against the media format filter. Unsupported tracks are reported to the listener and
 * left out, and the rest are converted using the source's config.
 */
package com.bitmovin.player.core.quality

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.mediasource.toList
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback3.MediaFormatFilter

internal class TrackVideoQualityMapper(
    sourceId: String,
    sourceProvider: SourceList,
    private val mediaFormatFilter: MediaFormatFilter,
    private val deficiencyService: SourceEventListener,
) : VideoQualityMapper {

    /**
     * The config is read once at construction, so every extraction uses the config the source had
     * then.
     */
    private val sourceConfig: SourceConfig = sourceProvider.getSourceById(sourceId).config

    override fun extractQualities(
        trackGroup: TrackGroup,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    ): List<VideoQuality> = trackGroup.toList().mapIndexedNotNull { trackIndex, format ->
        if (!mediaFormatFilter.isTrackSupported(mappedTrackInfo, trackGroup, trackIndex)) {
            // Dropping filtered tracks means the result can be shorter than the group, and its
            // positions need not match track indices.
            deficiencyService.reportFilteredQuality(format)
            null
        } else {
            format.toVideoQuality(sourceConfig)
        }
    }
}
