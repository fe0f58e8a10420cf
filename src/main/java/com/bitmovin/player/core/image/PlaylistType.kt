package com.bitmovin.player.core.image

/**
 * Value of an #EXT-X-PLAYLIST-TYPE tag; anything but VOD and EVENT is UNSUPPORTED.
 */
internal enum class PlaylistType {
    VOD,
    EVENT,
    /**
     * This is the catch-all for every other value the tag may carry.
     */
    UNSUPPORTED,
}
