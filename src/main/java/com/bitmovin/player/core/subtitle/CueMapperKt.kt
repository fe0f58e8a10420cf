package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue
import p0.b_2

internal fun Cue.toCueModel(): b_2 {
    val builder = b_2.b_3()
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
