package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.core.runtime.toMillis
import n0.o1_2
import n0.r0_2

private fun o1_2.getWindow(index: Int): o1_2.d_2 =
    getWindow(index, o1_2.d_2())

/**
 * Returns null for an out-of-range index instead of throwing; an empty timeline always yields
 * null.
 */
internal fun o1_2.getWindowOrNull(index: Int): o1_2.d_2? =
    takeIf { index in 0 until windowCount }
        ?.getWindow(index)

private fun o1_2.findWindowAndIndexBySourceId(
    sourceId: String,
): Pair<Int, o1_2.d_2>? {
    // One window object is reused during the scan, and the matching instance is returned, so it is
    // overwritten on the next lookup.
    val reusableWindow = o1_2.d_2()

    for (i in 0 until windowCount) {
        getWindow(i, reusableWindow)

        // Throws if any window scanned before the match has no source ID tag.
        if (reusableWindow.c.getSourceId() == sourceId) {
            return i to reusableWindow
        }
    }

    return null
}

internal fun o1_2.requireWindowBySourceId(
    sourceId: String,
): o1_2.d_2 =
    findWindowBySourceId(sourceId)
        ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId")

internal fun o1_2.findWindowBySourceId(
    source: String,
): o1_2.d_2? =
    findWindowAndIndexBySourceId(source)?.second

internal fun o1_2.findWindowIndexBySourceId(
    source: String,
): Int? =
    findWindowAndIndexBySourceId(source)?.first

internal fun o1_2.getDashManifestBySourceId(
    sourceId: String,
): DashManifest? =
    findWindowBySourceId(sourceId)
        ?.d as? DashManifest

/**
 * Unlike the DASH lookup, this throws when no window matches the source ID.
 */
internal fun o1_2.getHlsManifestBySourceId(
    sourceId: String,
): HlsManifest? =
    requireWindowBySourceId(sourceId)
        .d as? HlsManifest

internal fun o1_2.getSourceIdForMediaPeriod(mediaPeriodId: r0_2): String? =
    getPeriodByUid(mediaPeriodId.a, o1_2.b_2()).let { getWindowOrNull(it.c) }?.c?.getSourceId()

internal fun o1_2.getPeriodIndexAtPosition(
    time: Double,
    sourceId: String,
): Int? {
    val window = requireWindowBySourceId(sourceId)
    // Periods are not looked up in live streams.
    if (window.l) {
        return null
    }

    // An unset offset (C.TIME_UNSET) counts as zero.
    val windowOffsetUs = window.f.takeIf { it != -9223372036854775807L } ?: 0L
    val metadataReusablePeriod = o1_2.b_2()

    // The index counts from the window's first period, not from the timeline start.
    for ((index, period) in (window.o..window.u).withIndex()) {
        // Converts seconds with toMillis yet compares against microsecond period bounds.
        val timeUs = time.toMillis() - windowOffsetUs
        val reusablePeriod = getPeriod(period, metadataReusablePeriod)

        if (reusablePeriod.isPositionInPeriod(timeUs)) {
            return index
        }
    }

    return null
}

/**
 * An unset duration means the period is open-ended, so any position at or after its start matches;
 * the end bound is inclusive.
 */
private fun o1_2.b_2.isPositionInPeriod(timeUs: Long): Boolean =
    q() <= timeUs &&
            (m() == -9223372036854775807L || (q() + m() >= timeUs))
