package com.bitmovin.player.core.datasource

import androidx.media3.datasource.DataSource
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.exoplayer.SubtitleMediaSource

/**
 * Builds the media sources of a source's side-loaded subtitle tracks.
 */
internal interface SubtitleMediaSourceFactory {
    /**
     * The caller picks the DataSource.Factory, so subtitle loading uses that factory's settings.
     */
    fun createSubtitleSources(
        tracks: List<SubtitleTrack>,
        dataSourceFactory: DataSource.Factory,
    ): List<SubtitleMediaSource>
}
