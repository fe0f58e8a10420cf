/*
 * Builds a media source for one side-loaded subtitle file and exposes the subtitle's Format next
 * to it. The nested Factory holds the data source factory and an optional track ID. Its
 * createMediaSource passes these, fixed load settings, the configuration and the window duration
 * to the constructor. The constructor sets up the wrapped source in the superclass call, then
 * builds the format separately from the same configuration.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.source.WrappingMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.common.MediaItem
import androidx.media3.common.Format

/**
 * Single-sample source for side-loaded subtitles. media3's SingleSampleMediaSource is final, so
 * this source wraps one and keeps the subtitle format it is built with.
 */
internal class SubtitleMediaSource(
    trackId: String?,
    subtitleConfiguration: MediaItem.SubtitleConfiguration,
    dataSourceFactory: DataSource.Factory,
    windowDurationUs: Long,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream: Boolean,
    tag: Any?,
) : WrappingMediaSource(
    SingleSampleMediaSource.Factory(dataSourceFactory)
        .setTrackId(trackId)
        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        .setTreatLoadErrorsAsEndOfStream(treatLoadErrorsAsEndOfStream)
        .setTag(tag)
        .createMediaSource(subtitleConfiguration, windowDurationUs),
) {
    /**
     * The format of the subtitle sample, built from the configuration as the wrapped source does.
     */
    val format: Format = Format.Builder()
        .setSampleMimeType(subtitleConfiguration.mimeType ?: MimeTypes.TEXT_UNKNOWN)
        .setLanguage(subtitleConfiguration.language)
        .setSelectionFlags(subtitleConfiguration.selectionFlags)
        .setRoleFlags(subtitleConfiguration.roleFlags)
        .setLabel(subtitleConfiguration.label)
        .setId(subtitleConfiguration.id ?: trackId)
        .build()

    /**
     * Returns the format property, which is built once at construction.
     */
    fun getSubtitleFormat(): Format = format

    class Factory(private val dataSourceFactory: DataSource.Factory) {
        private var trackId: String? = null
        /**
         * Only the track ID has a setter, so every created source gets a default error policy, a
         * null tag, and load errors that are not treated as end of stream.
         */
        private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
        private var treatLoadErrorsAsEndOfStream = false
        private var tag: Any? = null

        /**
         * Applies only to sources created afterwards. The format ID uses this track ID when the
         * configuration has no ID.
         */
        fun setTrackId(trackId: String?): Factory = apply { this.trackId = trackId }

        fun createMediaSource(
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
