package com.bitmovin.player.core.dash

import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.core.scte.MetadataConverter
import com.bitmovin.player.core.scte.ScteTag

// The Kotlin form of HlsMetadataUtils.java, on the SCTE tags the HLS translator reads.

/**
 * Converts the tags not yet in [alreadyEmittedSegments] to metadata and marks them as known.
 * Filtering happens before any insertion, so a tag that appears twice in one call is still emitted
 * twice; the set only suppresses tags seen in earlier calls.
 */
internal fun List<ScteTag>.extractMetadata(alreadyEmittedSegments: HashSet<ScteTag>): List<Metadata> =
    filterNot { it in alreadyEmittedSegments }.map { tag ->
        alreadyEmittedSegments.add(tag)
        // The set is updated while mapping, so a tag counts as emitted even if the caller drops
        // the returned list. Callers sharing the set also share that history.
        MetadataConverter.convertScteTagToScteMetadata(tag)
    }

/**
 * Returns new tags with [offset] added to their start times and leaves this list untouched, so
 * 2000 with an offset of 500 gives 2500.
 */
internal fun List<ScteTag>.shiftSegments(offset: Long): List<ScteTag> =
    map { it.copy(startTime = it.startTime + offset) }
