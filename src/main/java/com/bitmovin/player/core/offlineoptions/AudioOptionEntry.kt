/*
 * Describes one downloadable audio track as an offline option. It adds channel count and sample
 * rate to the common fields, while the stream key, state and validated action come from
 * BaseOfflineOptionEntry.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import androidx.media3.common.StreamKey

internal class AudioOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    override val channelCount: Int,
    override val sampleRate: Int,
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
), AudioOfflineOptionEntry
