/*
 * Shared base for offline option entries. It stores the common track metadata, exposes the stream
 * key through getTrackInfo, and checks each requested action against the entry's fixed state
 * before accepting it.
 */
package com.bitmovin.player.core.offlineoptions

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import androidx.media3.common.StreamKey

internal abstract class BaseOfflineOptionEntry(
    override val id: String?,
    override val bitrate: Int,
    override val mimeType: String?,
    override val codecs: String?,
    override val language: String?,
    private val streamKey: StreamKey,
    override val state: OfflineOptionEntryState
) : MediaOfflineOptionEntry {
    override fun getTrackInfo(): StreamKey = streamKey

    @set:Throws(IllegalOperationException::class)
    override var action: OfflineOptionEntryAction? = null
        set(value) {
            // Clearing the action skips validation. A non-null action is stored only if
            // validateTransition returns without throwing; otherwise the previous action remains.
            if (value == null) {
                field = null
                return
            }
            OfflineOptionEntryValidator.validateTransition(state, value)
            field = value
        }
}
