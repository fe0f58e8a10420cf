package com.bitmovin.player.api.source

/**
 * Streaming format of a source.
 */
enum class SourceType {
    /**
     * Parcelled by name and read back through valueOf, so renaming a value breaks reading older
     * parcels.
     */
    Dash,
    Hls,
    Smooth,
    Progressive,
}
