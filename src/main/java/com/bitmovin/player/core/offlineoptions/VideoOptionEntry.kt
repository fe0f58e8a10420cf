/*
 * Describes one downloadable video rendition as an offline option. It adds width, height and frame
 * rate to the common fields, while the stream key, state and action validation come from
 * BaseOfflineOptionEntry.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry
import androidx.media3.common.StreamKey

internal class VideoOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    override val width: Int,
    override val height: Int,
    override val frameRate: Float,
    streamKey: StreamKey,
    state: OfflineOptionEntryState
) : BaseOfflineOptionEntry(
    id,
    bitrate,
    mimeType,
    codecs,
    language,
    streamKey,
    state
), VideoOfflineOptionEntry
