/*
 * Finds ExoPlayer timeline windows, periods and manifests by the source ID that each media item
 * carries as its String tag. ID lookups scan windows in order and take the first match. The
 * require variant throws when nothing matches; the find variants return null.
 */
@file:JvmName("TimelineExtensionsKt")

package com.bitmovin.player.core.exoplayer

import androidx.media3.common.C
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.core.runtime.toMillis
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId

private fun Timeline.getWindow(index: Int): Timeline.Window =
    getWindow(index, Timeline.Window())

/**
 * Returns null for indices outside the window range, such as -1.
 */
internal fun Timeline.getWindowOrNull(index: Int): Timeline.Window? =
    takeIf { index in 0 until windowCount }
        ?.getWindow(index)

private fun Timeline.findWindowAndIndexBySourceId(
    sourceId: String,
): Pair<Int, Timeline.Window>? {
    val reusableWindow = Timeline.Window()

    for (i in 0 until windowCount) {
        getWindow(i, reusableWindow)

        // getSourceId throws for any scanned item that has no String tag.
        if (reusableWindow.mediaItem.getSourceId() == sourceId) {
            return i to reusableWindow
        }
    }

    return null
}

internal fun Timeline.requireWindowBySourceId(
    sourceId: String,
): Timeline.Window =
    findWindowBySourceId(sourceId)
        ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId")

internal fun Timeline.findWindowBySourceId(
    source: String,
): Timeline.Window? =
    findWindowAndIndexBySourceId(source)?.second

internal fun Timeline.findWindowIndexBySourceId(
    source: String,
): Int? =
    findWindowAndIndexBySourceId(source)?.first

internal fun Timeline.getDashManifestBySourceId(
    sourceId: String,
): DashManifest? =
    findWindowBySourceId(sourceId)
        ?.manifest as? DashManifest

/**
 * Unlike the DASH variant, this throws when no window matches, and it returns null only when the
 * manifest is not HLS.
 */
internal fun Timeline.getHlsManifestBySourceId(
    sourceId: String,
): HlsManifest? =
    requireWindowBySourceId(sourceId)
        .manifest as? HlsManifest

internal fun Timeline.getSourceIdForMediaPeriod(mediaPeriodId: MediaPeriodId): String? =
    getPeriodByUid(mediaPeriodId.periodUid, Timeline.Period()).let { getWindowOrNull(it.windowIndex) }?.mediaItem?.getSourceId()

internal fun Timeline.getPeriodIndexAtPosition(
    time: Double,
    sourceId: String,
): Int? {
    val window = requireWindowBySourceId(sourceId)
    // Periods are not looked up in live streams.
    if (window.isPlaceholder) {
        return null
    }

    // An unset window start counts as 0.
    val windowOffsetMs = window.windowStartTimeMs.takeIf { it != C.TIME_UNSET } ?: 0L
    val metadataReusablePeriod = Timeline.Period()

    // The result is an offset within the window's period range, not a timeline period index: for
    // periods 3 to 5, a hit in period 4 returns 1.
    for ((index, period) in (window.firstPeriodIndex..window.lastPeriodIndex).withIndex()) {
        // Converts the time in the window to microseconds to match the period bounds.
        val timeUs = (time.toMillis() - windowOffsetMs) * 1000L
        val reusablePeriod = getPeriod(period, metadataReusablePeriod)

        if (reusablePeriod.isPositionInPeriod(timeUs)) {
            return index
        }
    }

    return null
}

/**
 * Both bounds are inclusive, so a time on a boundary matches the earlier period first, and an
 * unset duration leaves the end open.
 */
private fun Timeline.Period.isPositionInPeriod(timeUs: Long): Boolean =
    positionInWindowUs <= timeUs &&
            (durationUs == C.TIME_UNSET || (positionInWindowUs + durationUs >= timeUs))
