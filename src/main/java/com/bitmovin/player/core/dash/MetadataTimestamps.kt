package com.bitmovin.player.core.dash

import androidx.media3.common.C
import androidx.media3.common.Metadata

/**
 * Metadata reported by 'onMetadata' is matched with the metadata of earlier 'onTimelineMetadata' calls.
 * The presentation time is made 'unset' for both callbacks, so that they map to the same key.
 *
 * See [MetadataEventRelay].
 */
object MetadataTimestamps {
    /**
     * Both callbacks must pass through here, or equal metadata would not match as map keys.
     */
    fun normalizeMetadata(metadata: Metadata): Metadata {
        return metadata.`withUnsetPresentationTime`()
    }

    private fun Metadata.`withUnsetPresentationTime`(): Metadata {
        // unset time
        return copyWithPresentationTimeUs(C.TIME_UNSET)
    }

}
