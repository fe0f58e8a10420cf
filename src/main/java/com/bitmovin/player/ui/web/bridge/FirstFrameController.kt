package com.bitmovin.player.ui.web.bridge

import android.view.View
import com.bitmovin.player.api.Player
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

    private val sourceLoadListener: (SourceEvent.Load) -> Unit = { onSourceLoad(it) }
    private val renderFirstFrameListener: (PlayerEvent.RenderFirstFrame) -> Unit = { onRenderFirstFrame(it) }
    private val timeChangedListener: (PlayerEvent.TimeChanged) -> Unit = { onTimeChanged(it) }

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
        // The same listener objects that were passed to on() are removed here.
        player.off(sourceLoadListener)
        player.off(renderFirstFrameListener)
        player.off(timeChangedListener)
    }

    private fun addListeners(player: Player) {
        player.on(SourceEvent.Load::class, sourceLoadListener)
        player.on(PlayerEvent.RenderFirstFrame::class, renderFirstFrameListener)
        player.on(PlayerEvent.TimeChanged::class, timeChangedListener)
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
