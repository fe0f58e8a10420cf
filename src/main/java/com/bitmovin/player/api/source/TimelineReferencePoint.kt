package com.bitmovin.player.api.source

/**
 * The end of the timeline a start offset is measured from.
 */
enum class TimelineReferencePoint {
    /**
     * Parcelled by name and read back through valueOf, so renaming a value breaks reading older
     * parcels.
     */
    Start,
    End,
}
