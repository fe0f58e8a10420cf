package com.bitmovin.player.core.datasource

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.RendererCapabilities
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.runtime.MediaUtils

/**
 * The subtitle configuration of a side-loaded track, or null when the track has no URL or its
 * MIME type is neither given nor known from the file extension.
 */
internal fun createSubtitleMediaSource(subtitleTrack: SubtitleTrack): MediaItem.SubtitleConfiguration? {
    val url = subtitleTrack.url ?: return null
    // An explicit mimeType wins. The extension lookup runs only when it is null.
    val mimeType = subtitleTrack.mimeType ?: MediaUtils.getSubtitleMimeType(url) ?: return null
    // Bit flags combined with or: a track that is both default and forced gets 1 or 2, which is 3.
    var selectionFlags = 0
    if (subtitleTrack.isDefault) selectionFlags = selectionFlags or C.SELECTION_FLAG_DEFAULT
    if (subtitleTrack.isForced) selectionFlags = selectionFlags or C.SELECTION_FLAG_FORCED
    return MediaItem.SubtitleConfiguration.Builder(Uri.parse(url))
        .setId(subtitleTrack.id)
        .setMimeType(mimeType)
        .setLanguage(subtitleTrack.language)
        .setLabel(subtitleTrack.label)
        .setSelectionFlags(selectionFlags)
        .build()
}

/**
 * True when one of the player's text renderers handles the format.
 */
internal fun isSupported(exoPlayer: ExoPlayerWrapper, format: Format): Boolean =
    exoPlayer.rendererCapabilities.any {
        // getFormatSupport strips the other capability bits. Only FORMAT_HANDLED counts, so an
        // exceeds-capabilities or unsupported result gives false.
        it.trackType == C.TRACK_TYPE_TEXT &&
            RendererCapabilities.getFormatSupport(it.supportsFormat(format)) == C.FORMAT_HANDLED
    }
