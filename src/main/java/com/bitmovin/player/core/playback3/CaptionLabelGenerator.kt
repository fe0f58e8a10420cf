/*
 * Gives each caption format a label, computed once per format id and then reused. The label is the
 * format's own label unless the source is HLS, otherwise its language, otherwise a numbered
 * captions label. Formats without an id share one cache entry.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.Format
import com.bitmovin.player.api.source.SourceType

/**
 * Generates caption labels, cached per format id.
 * Priority: label (not for HLS) -> language -> CC#
 */
internal class CaptionLabelGenerator : LabelProvider {
    private val labelsById = mutableMapOf<String, String>()
    private var nextCaptionIndex: Int = 1

    override fun getLabel(
        sourceType: SourceType,
        format: Format,
    ): String {
        val formatId = format.id.orEmpty()
        return labelsById.getOrPut(formatId) { resolveFormatLabel(format, sourceType) }
    }

    private fun resolveFormatLabel(format: Format, sourceType: SourceType): String =
        when (sourceType) {
            SourceType.Hls -> null
            else -> format.label
        } ?: format.language ?: nextCaptionLabel()

    /**
     * The counter advances only when this fallback is used, so the numbers stay consecutive.
     */
    private fun nextCaptionLabel(): String = String.format("Captions (CC%d)", nextCaptionIndex++)
}
