/*
 * Keeps the VR renderer and VrApi matched to the current source and forwards renderer orientation
 * updates to the orientation handler. On creation it applies the default source's config and
 * reapplies config on each playlist transition. Through the renderer holder it follows renderer
 * swaps, moving the update callback and source config from the old renderer to the new one.
 * dispose undoes each registration and clears the config on the current renderer.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.orientation.OrientationHandler
import com.bitmovin.player.core.playback.SourceList

internal class VrController(
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
    private val orientationHandler: OrientationHandler,
    private val vrApi: VrApi,
    private val vrRendererHolder: VrRendererHolder,
) : VrService {

    /**
     * A renderer may still call back after dispose, so orientations are dropped once disposed is
     * set.
     */
    private val updateCallback = VrRenderer.UpdateCallback { orientation ->
        if (disposed) {
            return@UpdateCallback
        }
        orientationHandler.update(orientation)
    }

    private fun onPlaylistTransition(transition: PlayerEvent.PlaylistTransition) {
        applySourceConfig(transition.to.config)
    }

    private fun applySourceConfig(config: SourceConfig) {
        // The renderer may be absent, but the stereo flag is still set on VrApi.
        vrRendererHolder.renderer?.sourceConfig = config
        vrApi.isStereo = config.vrConfig.isStereo
    }

    /**
     * Read by updateCallback and set only as the last step of dispose.
     */
    private var disposed = false

    init {
        orientationHandler.attachSourceProvider(sourceProvider)

        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)

        applySourceConfig(sourceProvider.getDefaultSource().config)

        // The holder reports only later swaps, so the next line attaches the callback to the
        // renderer present now.
        vrRendererHolder.rendererListener = ::updateVrRenderer

        vrRendererHolder.renderer?.addUpdateCallback(updateCallback)
    }

    /**
     * The new renderer gets the active source's config, which is null when no source is active.
     */
    private fun updateVrRenderer(oldRenderer: VrRenderer?, newRenderer: VrRenderer?) {
        oldRenderer?.let {
            it.sourceConfig = null
            it.removeUpdateCallback(updateCallback)
        }

        newRenderer?.let {
            it.sourceConfig = sourceProvider.getActiveSource()?.config
            it.addUpdateCallback(updateCallback)
        }
    }

    override fun dispose() {
        // Cleared first, so a renderer swap during dispose can no longer attach the callback
        // again.
        vrRendererHolder.rendererListener = null
        vrRendererHolder.renderer?.removeUpdateCallback(updateCallback)
        vrRendererHolder.renderer?.sourceConfig = null
        eventEmitter.off(::onPlaylistTransition)
        orientationHandler.attachSourceProvider(null)
        disposed = true
    }
}
