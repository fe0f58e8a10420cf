package com.bitmovin.player.core.audioquality

import androidx.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.quality.AudioQualityMapper
import java.util.UUID

/**
 * Utility object for converting [Format] to [AudioQuality] instances.
 */
internal object AudioQualityFilter {
    /**
     * Reports that an [audioQuality] format has been filtered out.
     * @param audioQuality The [Format] that has been filtered out.
     */
    internal fun reportFiltered(
        deficiencyService: SourceEventListener,
        audioQuality: Format,
    ) = emitFilteredWarning(deficiencyService, audioQuality)

    /**
     * Converts a [Format] instance to an [AudioQuality] instance.
     * @param format The [Format] instance to convert.
     * @return The converted [AudioQuality] instance.
     */
    internal fun toAudioQuality(
        format: Format,
        config: SourceConfig,
    ): AudioQuality = buildAudioQuality(format, config)

    private fun buildAudioQuality(
        format: Format,
        config: SourceConfig,
    ): AudioQuality {
        // A format without an ID gets a random UUID, so the same format converted twice yields two
        // different IDs.
        val id = format.id ?: UUID.randomUUID().toString()
        // Integer division truncates, e.g. a bitrate of 128500 gives "128kbps"; an unset bitrate
        // is passed through unchanged as the raw value.
        val label = "${format.bitrate / 1000}kbps"
        // This label is only provisional and is replaced by the mapped label below.
        val audioQuality = AudioQuality(id, label, format.bitrate, format.codecs)

        // The final label is resolved from the source config
        return audioQuality.copy(label = AudioQualityMapper.mapLabel(config, audioQuality))
    }

    private fun emitFilteredWarning(
        deficiencyService: SourceEventListener,
        audioQuality: Format,
    ) {
        // The warning reports the raw format fields, so any of them may appear as null in the
        // message.
        deficiencyService.onWarningEvent(
            SourceEvent.Warning(
                SourceWarningCode.MediaFiltered,
                "The audio quality with ID ${audioQuality.id}, language ${audioQuality.language}, " +
                    "codecs ${audioQuality.codecs} and bitrate ${audioQuality.bitrate} was filtered out of the source",
            ),
        )
    }
}
