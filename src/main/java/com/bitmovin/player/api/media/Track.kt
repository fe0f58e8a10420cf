package com.bitmovin.player.api.media

/**
 * What audio and subtitle tracks have in common.
 */
interface Track {
    /**
     * Null for tracks from the manifest; set for side-loaded tracks.
     */
    val url: String?
    val label: String?
    val id: String
    val isDefault: Boolean
    val roles: List<MediaTrackRole>
}
