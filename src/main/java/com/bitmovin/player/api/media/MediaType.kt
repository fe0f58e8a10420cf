package com.bitmovin.player.api.media

/**
 * Kind of media a buffer or track carries.
 */
enum class MediaType {
    /**
     * Only audio and video; subtitle tracks report their kind through TrackType instead.
     */
    Audio,
    Video,
}
