package com.bitmovin.player.ui.web.bridge

import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

/**
 * Manages the visibility of the provided view when the first frame occurs during playback.
 *
 * The view is made visible immediately and again whenever a source starts loading.
 *
 * If the Player RenderFirstFrame event fires, the view will only be hidden if isHideFirstFrame
 * resolves to false.
 *
 * A TimeChanged event always hides the view.
 */
internal class FirstFrameController(
    player: Player?,
    private val firstFrameView: View?,
    private val isHideFirstFrame: () -> Boolean,
) {

    /**
     * Tracks the player whose listeners are registered, so setPlayer can detach them before
     * attaching to another one.
     */
    private var player: Player? = player

    init {
        // The view starts visible so it covers the player until a frame is shown.
        firstFrameView?.let { firstFrameView.setVisible() }
        setPlayer(player)
    }

    fun setPlayer(player: Player?) {
        // Listeners are removed from the old player before being added to the new one; passing
        // null only detaches.
        this.player?.let { removeListeners(it) }
        player?.let { addListeners(it) }
        this.player = player
    }

    private fun removeListeners(player: Player) {
        // Each call builds a new listener object, not the reference passed to on().
        player.off(EventListener<SourceEvent.Load> { onSourceLoad(it) })
        player.off(this::onRenderFirstFrame)
        player.off(EventListener<PlayerEvent.TimeChanged> { onTimeChanged(it) })
    }

    private fun addListeners(player: Player) {
        player.on(SourceEvent.Load::class, this::onSourceLoad)
        player.on(PlayerEvent.RenderFirstFrame::class, this::onRenderFirstFrame)
        player.on(PlayerEvent.TimeChanged::class, this::onTimeChanged)
    }

    private fun onSourceLoad(load: SourceEvent.Load) = firstFrameView?.let {
        firstFrameView.setVisible()
    }

    private fun onRenderFirstFrame(frame: PlayerEvent.RenderFirstFrame) {
        // When isHideFirstFrame returns true the view stays up here and is hidden by the next
        // TimeChanged instead.
        if (isHideFirstFrame().not()) {
            firstFrameView?.let {
                firstFrameView.setInvisible()
            }
        }
    }

    /**
     * Any time progress hides the view, whatever isHideFirstFrame returns.
     */
    private fun onTimeChanged(changed: PlayerEvent.TimeChanged) = firstFrameView?.let {
        firstFrameView.setInvisible()
    }
}
