/*
 * Builds media3 DownloadHelper instances in three ways: from a media item with given track
 * selection parameters and a fixed set of renderer capabilities, or from a URI and MIME type with
 * either a data source factory or only a Context.
 */
package com.bitmovin.player.core.offline

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.RendererCapabilitiesList
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.common.MediaItem

internal fun createDownloadHelper(
    mediaItem: MediaItem,
    mediaSource: MediaSource?,
    trackSelectorParameters: DefaultTrackSelector.Parameters,
    rendererCapabilities: Array<RendererCapabilities>,
): DownloadHelper {
    return DownloadHelper(
        mediaItem,
        mediaSource,
        trackSelectorParameters,
        object : RendererCapabilitiesList {
            // Returns the caller's array as given, and size reports its length.
            override fun getRendererCapabilities() = rendererCapabilities
            override fun size() = rendererCapabilities.size
            // Release does nothing, so the array stays as passed and remains usable after the
            // helper is done.
            override fun release() {}
        }
    )
}

internal fun createDownloadHelperWithDataSource(
    sourceUri: Uri,
    downloadType: String,
    context: Context,
    dataSourceFactory: DataSource.Factory,
): DownloadHelper {
    // downloadType becomes the item's MIME type; track parameters are the library defaults that
    // need no Context, renderers come from a DefaultRenderersFactory, and the last argument is
    // left null.
    return DownloadHelper.forMediaItem(
        MediaItem.Builder()
            .setUri(sourceUri)
            .setMimeType(downloadType)
            .build(),
        DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT,
        DefaultRenderersFactory(context),
        dataSourceFactory,
        null
    )
}

internal fun createDownloadHelperWithContext(
    sourceUri: Uri,
    downloadType: String,
    context: Context,
): DownloadHelper {
    // Only the Context and the built media item are given here, so every other setting comes from
    // this forwarding overload's defaults.
    return DownloadHelper.forMediaItem(
        context,
        MediaItem.Builder()
            .setUri(sourceUri)
            .setMimeType(downloadType)
            .build(),
    )
}
