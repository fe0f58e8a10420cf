package com.bitmovin.player.core.exoplayer

import androidx.media3.common.MediaItem

/**
 * Gets and returns the source ID that has been attached to this media item on creation.
 */
internal fun MediaItem.getSourceId(): String {
    // The source ID is read from the media item's tag; a missing or non-String tag throws.
    val tag = localConfiguration?.tag
    return tag as? String
        ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
}
