package com.bitmovin.player.media.subtitle.vtt

import kotlinx.serialization.Serializable

/** The `line` setting of a WebVTT cue. */
@Serializable
sealed class VttLine {
    @Serializable
    data class LineValue(val number: Double) : VttLine()

    @Serializable
    object Auto : VttLine()
}

/** The `position` setting of a WebVTT cue. */
@Serializable
sealed class VttPosition {
    @Serializable
    data class PositionValue(val number: Double) : VttPosition()

    @Serializable
    object Auto : VttPosition()
}

/** The settings of a WebVTT cue. */
data class VttProperties(
    val line: VttLine = VttLine.Auto,
    val position: VttPosition = VttPosition.Auto,
    val size: Double = 100.0,
)
