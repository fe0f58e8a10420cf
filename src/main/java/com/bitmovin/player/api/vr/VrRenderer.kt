package com.bitmovin.player.api.vr

import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/** Renders VR content; reports the direction it shows through its update callbacks. */
interface VrRenderer {
    /** The config of the source being rendered, null when there is none. */
    var sourceConfig: SourceConfig?

    fun addUpdateCallback(updateCallback: UpdateCallback)

    /**
     * Pass the same instance that was given to addUpdateCallback.
     */
    fun removeUpdateCallback(updateCallback: UpdateCallback)

    /**
     * A fun interface, so a lambda can serve as the callback.
     */
    fun interface UpdateCallback {
        fun update(orientation: ViewingDirection)
    }
}
