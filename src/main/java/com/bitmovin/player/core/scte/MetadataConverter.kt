package com.bitmovin.player.core.scte

import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.core.runtime.toSecondsDouble

/**
 * The tag's start time is in milliseconds and the metadata's in seconds: 1500 becomes 1.5.
 */
internal object MetadataConverter {
    /**
     * One SCTE message (the tag name and value) starting at the tag's time in seconds.
     */
    fun convertScteTagToScteMetadata(scteTag: ScteTag): Metadata =
        Metadata(listOf(ScteMessage(scteTag.key, scteTag.value)), scteTag.startTime.toSecondsDouble())
}
