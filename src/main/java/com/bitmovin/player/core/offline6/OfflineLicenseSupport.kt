/*
 * Helpers for the offline license task: null-tolerant Pair accessors, lookups that resolve a
 * StreamKey's period, adaptation set and representation in a DASH manifest, and scans that return
 * the first Format carrying DRM init data from a manifest or a prepared DownloadHelper. A factory
 * builds a task whose listeners all do nothing.
 */
package com.bitmovin.player.core.offline6

import android.util.Pair
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.offline.OfflineContent
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackGroup
import androidx.media3.common.Format

/**
 * Shared logger named after OfflineLicenseTask; the task uses it for failed license releases and
 * failed HLS preparation.
 */
internal val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(OfflineLicenseTask::class.java)

/**
 * Returns null when the pair itself is null, so callers can compare the result against a value
 * without a separate null check.
 */
internal fun <F, S> getPairFirst(pair: Pair<F, S>?): F? = pair?.first

internal fun <F, S> getPairSecond(pair: Pair<F, S>?): S? = pair?.second

/**
 * Indexes the period by periodIndex and the adaptation set by groupIndex, then returns that set's
 * type value; an index out of range throws.
 */
internal fun DashManifest.getAdaptationSetId(streamKey: StreamKey): Int =
    getPeriod(streamKey.periodIndex).adaptationSets[streamKey.groupIndex].type

internal fun DashManifest.getRepresentationFor(streamKey: StreamKey): Representation =
    getPeriod(streamKey.periodIndex).adaptationSets[streamKey.groupIndex].representations[streamKey.streamIndex]

// First format of all stream elements that carries DRM data
internal fun androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest.selectHlsFormat(): Format? =
    streamElements.flatMap { it.formats.asIterable() }.firstOrNull { it.drmInitData != null }

// First format of all periods that carries DRM data
internal fun DownloadHelper.selectOfflineFormat(): Format? =
    (0 until periodCount).mapNotNull { getTrackGroups(it).findDrmFormat() }.firstOrNull()

/**
 * Checks each track group in index order; mapNotNull then firstOrNull yields the earliest group's
 * DRM format, or null if no group has one.
 */
private fun TrackGroupArray.findDrmFormat(): Format? =
    (0 until length).mapNotNull { get(it).firstDrmFormat() }.firstOrNull()

/**
 * Scans formats in index order and returns the first with non-null drmInitData, or null if none has one.
 */
private fun TrackGroup.firstDrmFormat(): Format? =
    (0 until length).firstOrNull { getFormat(it).drmInitData != null }?.let { getFormat(it) }

/**
 * Keeps allowLicenseRemoval at its default of true and passes empty listeners, so every warning
 * and info message is dropped.
 */
internal fun createOfflineLicenseTask(
    offlineContent: OfflineContent,
    userAgent: String,
    streamKeys: List<StreamKey>,
): OfflineLicenseTask = OfflineLicenseTask(
    offlineContent = offlineContent,
    userAgent = userAgent,
    streamKeys = streamKeys,
    sourceWarningCallback = { _, _ -> },
    sourceInfoCallback = { },
    offlineWarningCallback = { _, _ -> },
)
