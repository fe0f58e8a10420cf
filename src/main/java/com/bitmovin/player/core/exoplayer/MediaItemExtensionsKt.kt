package com.bitmovin.player.core.exoplayer

import n0.f0_2

/**
 * Gets and returns the source ID that has been attached to this media item on creation.
 */
internal fun f0_2.getSourceId(): String {
    // The source ID is read from the media item's tag; a missing or non-String tag throws.
    val tag = b?.i
    return tag as? String
        ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
}
