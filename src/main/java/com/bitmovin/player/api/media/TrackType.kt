package com.bitmovin.player.api.media

/**
 * Kind of content a side-loaded track carries.
 */
enum class TrackType {
    /**
     * Subtitle tracks always report Text; Thumbnail is for thumbnail tracks.
     */
    Text,
    Thumbnail,
}
