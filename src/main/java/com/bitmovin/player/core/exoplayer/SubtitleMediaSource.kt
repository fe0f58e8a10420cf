package com.bitmovin.player.core.exoplayer

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.mediasource.ErrorTolerantLoader
import androidx.media3.common.MediaItem
import androidx.media3.common.Format

/**
 * Single-sample source for side-loaded subtitles whose periods use ErrorTolerantLoader instead of
 * the default period.
 */
internal class SubtitleMediaSource(
    trackId: String?,
    subtitleConfiguration: MediaItem.SubtitleConfiguration,
    dataSourceFactory: DataSource.Factory,
    windowDurationUs: Long,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream: Boolean,
    tag: Any?,
) : SingleSampleMediaSource(
    trackId,
    subtitleConfiguration,
    dataSourceFactory,
    windowDurationUs,
    loadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream,
    tag,
) {
    /**
     * Each period gets its own event dispatcher tied to its id, so load events are reported
     * against the right period.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long,
    ): ErrorTolerantLoader {
        return ErrorTolerantLoader(
            dataSpec,
            dataSourceFactory,
            transferListener,
            format,
            durationUs,
            loadErrorHandlingPolicy,
            createEventDispatcher(id),
            treatLoadErrorsAsEndOfStream
        )
    }

    /**
     * Exposes the format the source was built with, so callers can inspect the subtitle track.
     */
    fun getSubtitleFormat(): Format = format

    /**
     * Factory that builds SubtitleMediaSource with the factory's track id, error policy and tag.
     */
    class Factory(dataSourceFactory: DataSource.Factory) :
            SingleSampleMediaSource.Factory(dataSourceFactory) {
        override fun createMediaSource(
                subtitleConfiguration: MediaItem.SubtitleConfiguration,
                windowDurationUs: Long,
        ): SubtitleMediaSource {
            return SubtitleMediaSource(
                trackId,
                subtitleConfiguration,
                dataSourceFactory,
                windowDurationUs,
                loadErrorHandlingPolicy,
                treatLoadErrorsAsEndOfStream,
                tag,
            )
        }
    }
}
