/*
 * Shows or hides player controls based on two flags: whether the player is active and
 * forceVisible. Listeners on the current emitter set the active flag when player events arrive.
 * The two flags are combined into a StateFlow, and a coroutine on a main scope passes each change
 * to setControlsVisibility. dispose detaches the listeners and cancels the scope, and after that
 * the callback gets no further updates.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class ControlsVisibilityHandler(
    scopeProvider: ScopeProvider,
    emitter: EventEmitter<Event>?,
    private val setControlsVisibility: suspend (Boolean) -> Unit,
    initialPlayerActive: Boolean = true,
    initialForceVisible: Boolean = false,
) : Disposable {
    /**
     * This field starts null, so the setEmitter call in init only attaches the constructor's
     * emitter and has nothing to detach.
     */
    private var emitter: EventEmitter<Event>? = null
    private val playerActive = MutableStateFlow(initialPlayerActive)
    private val forceVisible = MutableStateFlow(initialForceVisible)

    private val scope: CoroutineScope = scopeProvider.createMainScope()

    /**
     * The listeners are stored as fields so that the same instances can be passed to off.
     */
    private val showListener = { _: Event ->
        playerActive.value = true
    }

    private val hideListener = { _: Event ->
        playerActive.value = false
    }

    /**
     * The value is true only when playerActive is true and forceVisible is false. For example,
     * active true with forceVisible true gives false. Before the combined flow emits, the value is
     * true.
     */
    val visible: StateFlow<Boolean> = combine(playerActive, forceVisible) { controlsEnabled, adBreakActive -> controlsEnabled && !adBreakActive }
        .stateIn(scope, SharingStarted.WhileSubscribed(), true)

    init {
        setEmitter(emitter)

        // This collector keeps the WhileSubscribed upstream running. Because StateFlow skips equal
        // consecutive values, the callback runs only when the value changes.
        scope.launch {
            visible.collect { visible ->
                setControlsVisibility(visible)
            }
        }
    }

    fun setForceVisible(forceVisible: Boolean) {
        this.forceVisible.value = forceVisible
    }

    fun setPlayerActive(playerActive: Boolean) {
        this.playerActive.value = playerActive
    }

    fun setEmitter(emitter: EventEmitter<Event>?) {
        // Detaching first means that setting the same emitter again leaves one registration
        // instead of two.
        this.emitter?.let { detachListeners(it) }
        emitter?.let { attachListeners(it) }
        this.emitter = emitter
    }

    private fun attachListeners(emitter: EventEmitter<Event>) {
        emitter.on(PlayerEvent.Active::class, showListener)
        // An ad break start marks the player inactive. AdBreakFinished and Active mark it active
        // again.
        emitter.on(PlayerEvent.AdBreakStarted::class, hideListener)
        emitter.on(PlayerEvent.AdBreakFinished::class, showListener)
    }

    private fun detachListeners(emitter: EventEmitter<Event>) {
        emitter.off(showListener)
        emitter.off(hideListener)
    }

    override fun dispose() {
        // The listeners are removed before the scope is cancelled.
        setEmitter(null)
        scope.cancel()
    }
}
