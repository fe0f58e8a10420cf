/*
 * Describes one downloadable text track as an offline option. It adds no fields of its own, so all
 * data and action validation come from BaseOfflineOptionEntry.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry
import androidx.media3.common.StreamKey

internal class TextOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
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
), TextOfflineOptionEntry
