package com.bitmovin.player.api

/**
 * Where a seek lands: exactly at the target or at a nearby sync (key) frame.
 */
enum class SeekMode {
    /**
     * An exact seek may have to decode from the previous key frame; the sync modes land on a key
     * frame instead.
     */
    Exact,
    ClosestSync,
    PreviousSync,
    NextSync,
}
