/*
 * Converts media3 video Formats into VideoQuality values and reports formats dropped from playback
 * as MediaFiltered source warnings. VideoQualityMapper is the interface for turning a track group
 * and its mapped track info into the list of qualities offered for selection.
 */
package com.bitmovin.player.core.quality

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.diagnostics.SourceEventListener
import java.util.UUID

private fun emitFilteredWarning(diagnostics: SourceEventListener, videoQuality: Format) {
    // Fields are printed straight from the Format, so an unset width, height or bitrate shows as
    // Format.NO_VALUE and missing codecs show as null.
    val warning = SourceEvent.Warning(
        SourceWarningCode.MediaFiltered,
        "The video quality with ID ${videoQuality.id}, codecs ${videoQuality.codecs}, " +
            "width ${videoQuality.width}, height ${videoQuality.height} and bitrate " +
            "${videoQuality.bitrate} was filtered out of the playback session"
    )
    diagnostics.onWarningEvent(warning)
}

internal fun SourceEventListener.reportFilteredQuality(videoQuality: Format) =
    emitFilteredWarning(this, videoQuality)

internal fun Format.toVideoQuality(sourceConfig: SourceConfig): VideoQuality {
    val internalVideoQuality = VideoQuality(
        id = this.id ?: UUID.randomUUID().toString(),
        label = "${width}x$height, ${bitrate / 1000}kbps",
        bitrate = bitrate,
        codec = codecs,
        frameRate = frameRate,
        width = width,
        height = height
    )

    // The provisional quality, default label included, is passed to AudioQualityMapper.mapLabel
    // together with the source config; the returned label replaces the default, and copy keeps
    // every other field.
    return internalVideoQuality.copy(
        label = AudioQualityMapper.mapLabel(sourceConfig, internalVideoQuality)
    )
}

/**
 * Maps the tracks of a video track group to the video qualities offered for selection.
 */
internal interface VideoQualityMapper {
    fun extractQualities(
        trackGroup: TrackGroup,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    ): List<VideoQuality>
}
