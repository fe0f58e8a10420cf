/*
 * Helpers that build the media item for a source, wrap a media source so that it reports to a
 * SourceController, and merge side-loaded subtitle sources into it. SourceMediaSourceProvider
 * applies them in that order: create the item, wrap, then merge.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.mediasource.MediaPeriodManager
import com.bitmovin.player.core.mediasource.MediaSourceWrapper
import com.bitmovin.player.core.mediasource.SourceController
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.runtime.MediaUtils
import com.bitmovin.player.core.runtime.toMediaItem

internal fun MediaSource.mergeSources(subtitleMediaSources: List<MediaSource>): MediaSource =
    mergeMediaSources(this, subtitleMediaSources)

internal fun createSourceItem(source: InternalSource, playerConfig: PlayerConfig) =
    source.getSourceItem(playerConfig)

/**
 * The media item carries the stream keys derived from the source config, together with the player
 * config.
 */
private fun InternalSource.getSourceItem(playerConfig: PlayerConfig) =
    toMediaItem(MediaUtils.getStreamKeys(this.config), playerConfig)

private fun mergeMediaSources(
    mediaSource: MediaSource,
    subtitleMediaSources: List<MediaSource>
): MediaSource {
    // With no subtitle sources, the source is returned as it is and no MergingMediaSource is
    // created.
    if (subtitleMediaSources.isEmpty()) return mediaSource

    // MergingMediaSource takes its timeline from its first source, so the main source leads and
    // the subtitle sources follow in list order.
    return MergingMediaSource(mediaSource, *subtitleMediaSources.toTypedArray())
}

internal fun MediaSource.wrapWithListener(mediaSourceListener: SourceController): MediaSourceWrapper =
    createListenerWrapper(this, mediaSourceListener)

private fun createListenerWrapper(
    mediaSource: MediaSource,
    mediaSourceListener: SourceController
): MediaSourceWrapper {
    // The same mediaSource and SourceController are shared by the MediaPeriodManager and the
    // wrapper.
    return MediaSourceWrapper(
        mediaSource,
        MediaPeriodManager(mediaSource, mediaSourceListener, false),
        mediaSourceListener = mediaSourceListener
    )
}
