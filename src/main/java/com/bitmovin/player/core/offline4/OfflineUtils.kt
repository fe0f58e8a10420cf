/*
 * Provides helpers for the offline downloaders: content-prefixed ids, formatted stream keys, a
 * single-entry option group, and a mapping from media3 Download states to option entry states.
 * transitionState wraps that mapping and keeps an entry in Failed while it is requeued.
 */
package com.bitmovin.player.core.offline4

import android.os.Handler
import android.os.HandlerThread
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry
import com.bitmovin.player.core.offline3.DownloadContentUtils
import com.bitmovin.player.core.offlineoptions.InternalOfflineOptions
import com.bitmovin.player.core.offlineoptions.OfflineOptionLists
import com.bitmovin.player.core.offlineoptions.ThumbnailOptionEntry
import com.bitmovin.player.core.offlineoptions.VideoOptionEntry
import com.bitmovin.player.offline.OfflineContent
import java.util.UUID
import androidx.media3.common.StreamKey

internal object OfflineUtils {
    private fun OfflineContent.getUniqueContentIdentifier() =
        "${DownloadContentUtils.getUniqueIdentifier(this)}"

    /**
     * No separator is added: the content identifier is simply placed in front of the string.
     */
    fun String.prefixWithContentId(content: OfflineContent) = "${content.getUniqueContentIdentifier()}$this"

    /**
     * Example: StreamKey(1, 2, 3) becomes "1:2:3".
     */
    private fun StreamKey.formatStreamKey() = "$periodIndex:$groupIndex:$streamIndex"

    /**
     * Builds a group with one video entry that has a random UUID id, -1 and null placeholder
     * fields, StreamKey(0, 0, 0) and the given state, followed by two empty lists and the optional
     * thumbnail entry.
     */
    fun createOptionGroup(
        initialState: OfflineOptionEntryState,
        thumbnailOption: ThumbnailOptionEntry?
    ): InternalOfflineOptions = OfflineOptionLists(
        listOf(
            VideoOptionEntry(
                UUID.randomUUID().toString(),
                -1,
                null,
                null,
                null,
                -1,
                -1,
                -1f,
                StreamKey(0, 0, 0),
                initialState,
            )
        ),
        emptyList(),
        emptyList(),
        thumbnailOption,
    )

    fun OfflineContentOptions.getVideoAction(): OfflineOptionEntryAction? {
        // Requires at least one video option whose first entry is a VideoOfflineOptionEntry;
        // otherwise the index or the cast throws.
        val entry = videoOptions[0] as VideoOfflineOptionEntry
        return entry.action
    }

    fun toOptionEntryState(downloadState: Int) = when (downloadState) {
        Download.STATE_DOWNLOADING -> OfflineOptionEntryState.Downloading
        // Restarting, queued and stopped downloads all map to Suspended, and unknown states map to
        // NotDownloaded.
        Download.STATE_RESTARTING,
        Download.STATE_QUEUED -> OfflineOptionEntryState.Suspended
        Download.STATE_REMOVING -> OfflineOptionEntryState.Deleting
        Download.STATE_FAILED -> OfflineOptionEntryState.Failed
        Download.STATE_COMPLETED -> OfflineOptionEntryState.Downloaded
        Download.STATE_STOPPED -> OfflineOptionEntryState.Suspended
        else -> OfflineOptionEntryState.NotDownloaded
    }

    fun transitionState(oldState: OfflineOptionEntryState, downloadState: Int): OfflineOptionEntryState {
        // Keeps a failed entry shown as Failed when its download is requeued, instead of showing
        // it as Suspended.
        if (oldState == OfflineOptionEntryState.Failed && downloadState == Download.STATE_QUEUED) {
            return OfflineOptionEntryState.Failed
        }

        return toOptionEntryState(downloadState)
    }

    fun toStreamKey(streamKey: StreamKey) = streamKey.formatStreamKey()

    /**
     * The thread must already be started, because HandlerThread.getLooper returns null for a
     * thread that has not been started.
     */
    fun createHandler(handlerThread: HandlerThread) = Handler(handlerThread.looper)
}
