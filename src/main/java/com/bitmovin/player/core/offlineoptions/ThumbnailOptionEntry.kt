/*
 * Thumbnail option entry that carries only an id, a stream key and a state. Bitrate is fixed at
 * -1, and mime type, codecs and language are null.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import androidx.media3.common.StreamKey

internal class ThumbnailOptionEntry(
    id: String?,
    trackKey: StreamKey = StreamKey(0, 0, 0),
    state: OfflineOptionEntryState
) : BaseOfflineOptionEntry(
    id,
    -1,
    null,
    null,
    null,
    trackKey,
    state
), InternalThumbnailOfflineOptionEntry
