package com.bitmovin.player.core.scte

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.core.runtime.microsToMillis

/**
 * A SCTE-35 tag of an HLS media playlist: the tag name [key] (without "#"), the [startTime] in
 * milliseconds of the segment it belongs to, and the tag's [value] (the text after the colon, null
 * without one).
 */
internal data class ScteTag(
    val key: String,
    val startTime: Long,
    val value: String?,
)

/**
 * A tag matches only by exact name taken before any colon, so EXT-X-CUE does not also match
 * EXT-X-CUE-OUT.
 */
private val scteTagNames = setOf(
    "EXT-X-CUE-OUT",
    "EXT-X-CUE-OUT-CONT",
    "EXT-X-CUE-IN",
    "EXT-X-CUE",
    "EXT-X-SCTE35",
    "EXT-OATCLS-SCTE35",
    "EXT-X-SPLICEPOINT-SCTE35",
)

/**
 * The SCTE-35 tags of this playlist in playlist order, timed relative to the playlist start.
 * media3 keeps the playlist's tag lines apart from its segments, so a tag takes the start of the
 * segment whose #EXTINF follows it; a tag after the last segment takes that segment's end.
 */
internal fun HlsMediaPlaylist.getScteTags(): List<ScteTag> {
    val scteTags = mutableListOf<ScteTag>()
    var segmentIndex = 0
    for (line in tags) {
        // Counts the #EXTINF lines seen so far. Tags before the first #EXTINF therefore take
        // segment 0.
        if (line.startsWith("#EXTINF")) {
            segmentIndex++
            continue
        }
        val key = line.removePrefix("#").substringBefore(':')
        if (key !in scteTagNames) continue

        // Example: with segments starting at 0 s and 6 s, each 6 s long, a tag after the second
        // #EXTINF has no segment at index 2 and takes 12 s. A playlist with no segments gives 0.
        val startTimeUs = segments.getOrNull(segmentIndex)?.relativeStartTimeUs
            ?: segments.lastOrNull()?.let { it.relativeStartTimeUs + it.durationUs }
            ?: 0L
        // "TAG:" yields an empty value, while "TAG" without a colon yields null. Callers can tell
        // the two apart.
        val value = line.substringAfter(':', missingDelimiterValue = "").takeIf { line.contains(':') }
        // Microseconds are truncated to milliseconds: 6_000_999 becomes 6000.
        scteTags.add(ScteTag(key, startTimeUs.microsToMillis(), value))
    }
    return scteTags
}
