package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue

internal fun Cue.toCueModel(): androidx.media3.common.text.Cue {
    val builder = androidx.media3.common.text.Cue.Builder()
        .p(textAlignment)
        .k(fractionalPosition)
        .l(positionAnchor.value)
        .h(line, lineType.value)
        .i(lineAnchor.value)
        .n(size)
        .g(bitmapHeight)

    // Image and text are set only when present; window color is applied only if it was explicitly
    // set.
    image?.let { builder.f(it) }
    text?.let { builder.o(it) }
    if (isWindowColorSet) {
        builder.s(windowColor)
    }
    return builder.a()
}
