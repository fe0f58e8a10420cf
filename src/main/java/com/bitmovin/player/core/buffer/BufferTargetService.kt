package com.bitmovin.player.core.buffer

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.exoplayer.ExoLoadControl
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Applies the buffer targets kept in the store (set through the buffer API, seconds) to the load
 * control: the forward target bounds how far ahead media is loaded, the backward target how much
 * is kept behind the playhead. A backward target that was never set leaves the load control's own.
 */
internal class BufferTargetService(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val loadControl: ExoLoadControl,
) : Disposable {
    private val scope: CoroutineScope = scopeProvider.createMainScope("BufferTargetService")

    init {
        scope.launch {
            // Min and max are both set to the target, so the load control aims at that exact level
            // rather than a range.
            store.state.forwardBufferTarget.flow.collect { target ->
                loadControl.setMinBufferMs(target)
                loadControl.maxBufferMs = target
            }
        }
        scope.launch {
            store.state.backwardBufferTarget.flow.collect { target ->
                if (target != null) {
                    loadControl.durationToKeepInBackBufferMs = target
                }
            }
        }
    }

    override fun dispose() {
        // Stops both collectors; later target changes no longer reach the load control.
        scope.cancel()
    }
}
