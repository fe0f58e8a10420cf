/*
 * Serializable record for one thumbnail, holding a start/end time range, an image URL whose
 * serializer is resolved contextually, a text value, and an x, y, w, h region where -1 means
 * unset.
 */
package com.bitmovin.player.core.serializers

import android.net.Uri
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ThumbnailSurrogate")
internal class ThumbnailSurrogate(
    val start: Double,
    val end: Double,
    @Contextual val url: Uri,
    val text: String,
) {
    /**
     * Any negative assignment is stored as -1; for example, x = -5 gives -1.
     */
    var x: Int = -1
        set(value) { field = if (value < 0) -1 else value }

    var y: Int = -1
        set(value) { field = if (value < 0) -1 else value }

    var w: Int = -1
        set(value) { field = if (value < 0) -1 else value }

    var h: Int = -1
        set(value) { field = if (value < 0) -1 else value }

    /**
     * Assigns through the setters, so negative region values are normalized to -1.
     */
    constructor(start: Double, end: Double, x: Int, y: Int, w: Int, h: Int, url: Uri, text: String) : this(start, end, url, text) {
        this.x = x
        this.y = y
        this.w = w
        this.h = h
    }
}
