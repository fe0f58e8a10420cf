/*
 * Turns one HLS media playlist into its filtered date ranges and its start time in seconds, for
 * HlsDateRangeController.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.C
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

/**
 * Collects a playlist's #EXT-X-DATERANGE tags through the tag parser and keeps what the filter
 * keeps.
 */
internal class MetadataLoader(
    private val tagParser: ResolverFactory,
    private val metadataFilter: MetadataFilter,
) : PlaylistConverter {
    override fun convert(playlist: HlsMediaPlaylist): ConvertedPlaylist {
        // Tags that fail to parse are dropped before the filter, so they never replace an earlier
        // tag with the same ID.
        val dateRanges = playlist.tags
            .filter { it.startsWith(DATE_RANGE_TAG) }
            .mapNotNull(tagParser::create)
        // Example: a startTimeUs of 4_000_000 becomes 4.0 s; without a program date time the start
        // is null.
        val startTime = playlist.startTimeUs
            .takeIf { playlist.hasProgramDateTime && it != C.TIME_UNSET }
            ?.let { it / 1_000_000.0 }
        return ConvertedPlaylist(startTime, metadataFilter.filter(dateRanges))
    }

    private companion object {
        const val DATE_RANGE_TAG = "#EXT-X-DATERANGE:"
    }
}
