package com.bitmovin.player.api.media

/**
 * How strictly tracks the device may not decode are filtered out.
 */
enum class MediaFilter {
    /** Only tracks the device reports as supported. */
    Strict,

    /** Also tracks that are supported except for their profile or level. */
    Loose,

    /** No filtering. */
    None,
}
