package com.bitmovin.player.core.quality

import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.source.SourceConfig

/**
 * Resolves the label shown for a video or audio quality from the source's labeling config.
 */
internal object AudioQualityMapper {
    /**
     * The configured quality labeler sees the built quality and may replace its label; without a
     * config or labeler, or when it returns null, the quality keeps its own label.
     */
    fun mapLabel(config: SourceConfig?, quality: Quality): String? =
        config?.labelingConfig?.qualityLabeler?.getQualityLabel(quality) ?: quality.label
}
