package com.bitmovin.player.core.localization

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceConfig

/**
 * The label shown for [subtitleTrack]: the configured subtitle labeler sees the built track and
 * may replace its label; without one, or when it returns null, the track's own label stays.
 */
internal fun localizedLabel(sourceConfig: SourceConfig, subtitleTrack: SubtitleTrack): String? =
    sourceConfig.labelingConfig.subtitleLabeler?.getSubtitleLabel(subtitleTrack) ?: subtitleTrack.label
