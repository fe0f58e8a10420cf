package com.bitmovin.player.core.metadata

import androidx.media3.common.Metadata

/**
 * Told of each metadata sample a renderer decodes, with its time in seconds and the index of the
 * window it belongs to, when known.
 */
internal interface MetadataDecodedCallback {
    /**
     * time is in seconds; index is null when the window is not known.
     */
    fun onTimelineMetadata(metadata: Metadata, time: Double, index: Int?)
}
