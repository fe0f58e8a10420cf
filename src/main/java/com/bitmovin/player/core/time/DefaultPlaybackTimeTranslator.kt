/*
 * Keeps the store's playback time current by polling a time provider every 25 ms: the remote one
 * while the connection state is Connected, the local one while Disconnected. A collector started
 * at construction reacts to each connection-state change by cancelling both polling jobs and then
 * launching the matching one. Any other state leaves the running job as it is. reportCurrentTime
 * pushes a single reading on demand using the same choice. dispose cancels the scope that owns
 * every job.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal class DefaultPlaybackTimeTranslator(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val localPlaybackTimeProvider: CastTimeProvider,
    private val remotePlaybackTimeProvider: CastTimeProvider?,
) : PlaybackTimeTranslator {

    private val scope = scopeProvider.createMainScope()
    private var localUpdateJob: Job? = null
    private var remoteUpdateJob: Job? = null

    init {
        // Switches the continuous time updates between the local and the remote provider
        scope.launch {
            store.state.connectionState.flow.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        // Both jobs are cancelled before either is launched, so at most one loop
                        // dispatches at a time and local and remote readings never interleave in
                        // the store.
                        localUpdateJob?.cancel()
                        remoteUpdateJob?.cancel()
                        remoteUpdateJob = scope.launch {
                            continuouslyUpdateRemotePlaybackTime()
                        }
                    }
                    ConnectionState.Disconnected -> {
                        remoteUpdateJob?.cancel()
                        localUpdateJob?.cancel()
                        localUpdateJob = scope.launch {
                            continuouslyUpdateLocalPlaybackTime()
                        }
                    }
                    else -> { }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    override fun reportCurrentTime() {
        when (store.state.connectionState.value) {
            // The remote provider must be non-null whenever the state is Connected. States other
            // than Connected and Disconnected dispatch nothing.
            ConnectionState.Connected -> store.dispatch(
                PlaybackAction.SetPlaybackTime(
                    remotePlaybackTimeProvider!!.currentTime,
                ),
            )
            ConnectionState.Disconnected -> store.dispatch(
                PlaybackAction.SetPlaybackTime(
                    localPlaybackTimeProvider.currentTime,
                ),
            )
            else -> { }
        }
    }

    private suspend fun continuouslyUpdateLocalPlaybackTime() {
        while (coroutineContext.isActive) {
            store.dispatch(
                PlaybackAction.SetPlaybackTime(
                    localPlaybackTimeProvider.currentTime,
                ),
            )
            // A cancelled job ends at this suspension point because delay is cancellable. At 25 ms
            // the loop dispatches about 40 times per second.
            delay(25)
        }
    }

    private suspend fun continuouslyUpdateRemotePlaybackTime() {
        while (coroutineContext.isActive) {
            store.dispatch(
                PlaybackAction.SetPlaybackTime(
                    remotePlaybackTimeProvider!!.currentTime,
                ),
            )
            delay(25)
        }
    }
}
