/*
 * Keeps the volume and mute state in the player store and in the connected Cast session in step,
 * in both directions. Store volume changes flow to the session through processVolumeChange. On
 * each transition to Connected, and on each Cast volume callback, the session's values are read
 * back and dispatched to the store, and Muted or Unmuted events are emitted when the session's
 * mute flag flips. Both collectors run in one scope that dispose cancels, and dispose also removes
 * the Cast listener from the connected session.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.connection.Volume
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.state.PlayerAction
import com.bitmovin.player.core.state.PlayerStore2
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.IOException

/**
 * Manages remote Cast volume and mute state.
 */
internal class RemoteVolumeProcessingService(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore2,
    private val eventEmitter: EventEmitter2,
    private val castContext: CastContext,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    private val volumeListener = object : Cast.Listener() {
        // The Cast callback pulls the session's current values into the store; it pushes nothing
        // to the receiver.
        override fun onVolumeChanged() = observeRemoteVolumeChanges()
    }

    private var lastKnownVolume: Volume? = null
    /**
     * Holds the session's mute flag as last observed and starts as false, so a session that is
     * already muted on the first read emits Muted once.
     */
    private var isMuted: Boolean = false

    init {
        store.state.connectionState.flow
            .filter { it == ConnectionState.Connected }
            .onEach {
                // The listener is added to whichever session is connected when Connected is seen,
                // then the session's current values are read immediately.
                castContext.getConnectedSession()?.addCastListener(volumeListener)
                observeRemoteVolumeChanges()
            }.launchIn(scope)

        store.state.volume.flow
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    private fun observeRemoteVolumeChanges() {
        val session = castContext.getConnectedSession() ?: return
        val currentVolume = store.state.volume.value

        updateRemoteVolume(session, currentVolume)
        updateRemoteMute(session, currentVolume)
    }

    private fun processVolumeChange(newVolume: Volume) {
        val session = castContext.getConnectedSession() ?: return
        // A value is only sent when the session differs from it, so a volume that was just
        // dispatched from the session and comes back through the store flow is not sent back
        // again.
        if (PercentUtils.toPercent(session) != newVolume.value) {
            try {
                // The store value is divided by 100 to get Cast's fractional volume, for example
                // 40 becomes 0.4.
                session.setVolume(newVolume.value / 100.0)
            } catch (e: IOException) {
            }
        }
        if (session.isMute != newVolume.isMuted) {
            // An IOException is swallowed here, as with volume above, so the store keeps the new
            // value while the session keeps its old one until a later change.
            try {
                session.setMute(newVolume.isMuted)
            } catch (e: IOException) {
            }
        }

        lastKnownVolume = newVolume
    }

    private fun updateRemoteVolume(session: CastSession, currentVolume: Volume) {
        if (currentVolume.value != PercentUtils.toPercent(session)) {
            // This dispatch feeds the store volume flow and reaches processVolumeChange, where the
            // equality check stops it from going back to the session.
            store.dispatch(PlayerAction.SetVolume(PercentUtils.toPercent(session)))
        }
    }

    private fun updateRemoteMute(session: CastSession, currentVolume: Volume) {
        // Event emission depends only on whether the session's flag changed since the last
        // observation, not on whether the store needed a dispatch; for example, with the store
        // already muted and the session going from unmuted to muted, nothing is dispatched but
        // Muted is still emitted.
        val prevIsMuted = isMuted
        isMuted = session.isMute

        if (currentVolume.isMuted != session.isMute) {
            if (session.isMute) {
                store.dispatch(PlayerAction.Mute)
            } else {
                store.dispatch(PlayerAction.Unmute)
            }
        }

        if (isMuted != prevIsMuted) {
            if (isMuted) eventEmitter.emit(PlayerEvent.Muted()) else eventEmitter.emit(PlayerEvent.Unmuted())
        }
    }

    override fun dispose() {
        // Cancelling the scope stops both flow collectors; the listener is removed only from the
        // session connected at this moment.
        scope.cancel()
        castContext.getConnectedSession()?.removeCastListener(volumeListener)
    }
}
