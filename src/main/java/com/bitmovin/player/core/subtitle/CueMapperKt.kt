/*
 * Converts the player API cue into a media3 Cue.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue

internal fun Cue.toCueModel(): androidx.media3.common.text.Cue {
    val builder = androidx.media3.common.text.Cue.Builder()
        .setTextAlignment(alignment)
        .setPosition(position)
        .setPositionAnchor(positionAnchor.value)
        .setLine(line, lineType.value)
        .setLineAnchor(lineAnchor.value)
        .setSize(size)
        .setBitmapHeight(bitmapHeight)

    // Image and text are set only when non-null, and window color only when isWindowColorSet is
    // true. Otherwise the builder keeps its own values.
    image?.let { builder.setBitmap(it) }
    text?.let { builder.setText(it) }
    if (isWindowColorSet) {
        builder.setWindowColor(backgroundColor)
    }
    return builder.build()
}
