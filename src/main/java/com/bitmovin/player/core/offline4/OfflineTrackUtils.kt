/*
 * Shared helpers for the download handler: a logger, the set of track types offered as options,
 * stream-key lookup through a DownloadHelper, track-type detection from a Format, and filtering of
 * option entries by action.
 */
package com.bitmovin.player.core.offline4

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.base.internal.logging.InternalLogger
import com.bitmovin.player.core.offlineoptions.MediaOfflineOptionEntry

/**
 * Named after OfflineDownloadHandler, so this file's warnings are logged under that class.
 */
internal val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(OfflineDownloadHandler::class.java)

/**
 * collectFormats checks only whether a type is in this list; the order is not used there.
 */
internal val trackTypePriority = listOf(
    C.TRACK_TYPE_TEXT,
    C.TRACK_TYPE_AUDIO,
    C.TRACK_TYPE_VIDEO,
)

/**
 * Finds the first renderer whose track groups contain trackGroup, selects only that one track for
 * the period, and returns the first stream key of the resulting request in that period. It returns
 * null if no key matches or no renderer holds the group, logging a warning only in the second
 * case.
 */
internal fun findStreamKey(
    downloadHelper: DownloadHelper,
    periodIndex: Int,
    trackGroup: androidx.media3.common.TrackGroup,
    trackIndex: Int
): StreamKey? {
    for (groupIndex in 0 until downloadHelper.getMappedTrackInfo(periodIndex).rendererCount) {
        val streamIndex = downloadHelper.getMappedTrackInfo(periodIndex).getTrackGroups(groupIndex).indexOf(trackGroup)
        // indexOf gives C.INDEX_UNSET when this renderer's groups do not contain trackGroup.
        if (streamIndex != C.INDEX_UNSET) {
            // Clearing first makes the request hold only the single selected track; the helper
            // keeps this selection after returning.
            downloadHelper.clearTrackSelections(periodIndex)
            downloadHelper.addTrackSelectionForSingleRenderer(
                periodIndex, groupIndex, DefaultTrackSelector.Parameters.DEFAULT, listOf(
                    DefaultTrackSelector.SelectionOverride(streamIndex, trackIndex)
                )
            )
            downloadHelper.getDownloadRequest(null).streamKeys.forEach { streamKey ->
                if (streamKey.periodIndex == periodIndex) {
                    return streamKey
                }
            }
            return null
        }
    }
    "Unable to retrieve valid stream key for ${trackGroup.getFormat(trackIndex)}.".also {
        InternalLogger.debug(it)
        logger.warn(it)
    }
    return null
}

/**
 * A sample mime type decides the type; without one, a format with both width and height set counts
 * as video. Example: no mime type with 1280x720 gives TRACK_TYPE_VIDEO, while no mime type and no
 * size gives TRACK_TYPE_UNKNOWN, which collectFormats skips.
 */
internal fun getTrackType(format: Format) = when {
    format.sampleMimeType != null -> MimeTypes.getTrackType(format.sampleMimeType)
    format.width != Format.NO_VALUE && format.height != Format.NO_VALUE -> C.TRACK_TYPE_VIDEO
    else -> C.TRACK_TYPE_UNKNOWN
}

/**
 * Entries without an action never match; the cast requires every matching entry to be an
 * MediaOfflineOptionEntry.
 */
internal fun List<OfflineOptionEntry>.filterEntriesByAction(action: OfflineOptionEntryAction) = filter { it.action != null && it.action == action }
    .map { (it as MediaOfflineOptionEntry).trackInfo }
    .toMutableList()
