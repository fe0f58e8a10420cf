/*
 * Turns a source's subtitle tracks into subtitle media sources, keeping track order. Tracks that
 * are not text, or that have a null or empty URL, are dropped without notice. Tracks whose source
 * cannot be built, or whose format is not supported, are dropped with an UnsupportedCodecOrFormat
 * warning that carries the URL.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.C
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.diagnostics.SourceEventListener
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.SubtitleMediaSource
import androidx.media3.datasource.DataSource

internal class SubtitleMediaSourceProvider(
    private val deficiencyService: SourceEventListener,
    private val exoPlayer: ExoPlayerWrapper
) : SubtitleMediaSourceFactory {

    override fun createSubtitleSources(
        tracks: List<SubtitleTrack>,
        dataSourceFactory: DataSource.Factory
    ): List<SubtitleMediaSource> {
        return tracks.mapNotNull { subtitleTrack ->
            val type = subtitleTrack.type
            val url = subtitleTrack.url
            // The checks run in this order, so a warning is raised only for text tracks that have
            // a non-empty URL.
            when {
                type != TrackType.Text -> null
                url.isNullOrEmpty() -> null
                else -> getSupportedSubtitleMediaSource(subtitleTrack, dataSourceFactory)
                    ?: run {
                        deficiencyService.onWarningCode(SourceWarningCode.UnsupportedCodecOrFormat, url)
                        null
                    }
            }
        }
    }

    /**
     * Returns null when createSubtitleMediaSource yields nothing for the track, or when the built
     * source fails isSupported; the caller warns in both cases.
     */
    private fun getSupportedSubtitleMediaSource(
        subtitleTrack: SubtitleTrack,
        dataSourceFactory: DataSource.Factory
    ): SubtitleMediaSource? = createSubtitleMediaSource(subtitleTrack)?.let {
        // Each track gets its own factory tagged with its track id, and C.TIME_UNSET leaves the
        // duration unset.
        SubtitleMediaSource.Factory(dataSourceFactory)
            .apply { setTrackId(subtitleTrack.id) }
            .createMediaSource(it, C.TIME_UNSET)
    }?.takeIf(this::isSupported)

    private fun isSupported(subtitleSource: SubtitleMediaSource): Boolean {
        // Support is judged on the source's format against the player wrapper.
        return isSupported(exoPlayer, subtitleSource.format)
    }
}
