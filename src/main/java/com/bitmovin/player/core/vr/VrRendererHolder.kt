package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrRenderer
import kotlin.properties.Delegates

/**
 * A holder class for a [VrRenderer] that triggers a listener whenever a renderer is set.
 */
internal class VrRendererHolder(renderer: VrRenderer?) {

    /**
     * Called with the old and new renderer on every assignment, even when both are the same; a
     * listener set later never sees earlier changes.
     */
    var rendererListener: ((VrRenderer?, VrRenderer?) -> Unit)? = null
    private val rendererState = Delegates.observable(renderer) { _, oldValue, newValue ->
        rendererListener?.invoke(oldValue, newValue)
    }
    var renderer by rendererState
}
