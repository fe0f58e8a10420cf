package com.bitmovin.player.core.image

import com.bitmovin.player.core.runtime.Resolution

/**
 * A thumbnail that contains [layout] columns times rows of frames
 */
internal data class ImageTile(
    /** Resolution of the thumbnail image */
    val resolution: Resolution,
    /**
     * Layout of the tile contained inside the thumbnail image.
     * Measures the number of frames contained inside the thumbnail image by the number of rows and columns contained
     * within the thumbnail image.
     */
    val layout: Pair<Int, Int>,
    /** Total duration in seconds of every frame contained within the thumbnail image */
    val duration: Double,
)
