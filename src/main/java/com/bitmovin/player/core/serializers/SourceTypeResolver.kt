/*
 * Returns the first non-null URL, checked in the fixed order DASH, HLS, Smooth, progressive,
 * paired with its SourceType. When all four are null it throws NullPointerException naming the
 * surrogate.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceType

internal fun resolveSourceType(surrogate: SourceConfigSurrogateBase): Pair<String, SourceType> {
    return when {
        surrogate.dashUrl != null -> Pair(surrogate.dashUrl!!, SourceType.Dash)
        surrogate.hlsUrl != null -> Pair(surrogate.hlsUrl!!, SourceType.Hls)
        surrogate.smoothUrl != null -> Pair(surrogate.smoothUrl!!, SourceType.Smooth)
        surrogate.progressiveUrl != null -> Pair(surrogate.progressiveUrl!!, SourceType.Progressive)
        else -> throw NullPointerException("No source != null found in $surrogate")
    }
}
