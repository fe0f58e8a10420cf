package com.bitmovin.player.core.playback

/**
 * Checks a source before a playlist takes it in.
 */
internal object AdContainerTarget {
    /**
     * A source belongs to one playlist at a time: one that a playlist still holds is refused with
     * an [IllegalArgumentException].
     */
    fun verify(source: InternalSource) {
        // For DefaultSource, isAttached holds from setTrackSelector until reset, so a source taken
        // out of a playlist passes this check again.
        require(!source.isAttached) {
            "The source is already part of a playlist. Remove it there before adding it again."
        }
    }
}
