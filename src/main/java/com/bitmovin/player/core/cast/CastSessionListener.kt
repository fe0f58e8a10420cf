/*
 * Translates Cast session lifecycle callbacks into connection-state actions on the player store
 * and into public or private player events. Starting, started and ending set the state to
 * Connecting, Connected and Disconnecting. A failed start or a session end sets it to
 * Disconnected, reporting any non-success error code first. Only the session end emits
 * CastStopped, and a failed resume reports its error without changing the state.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.PrivateCastEmitter
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.state.ConnectionStateAction
import com.bitmovin.player.core.state.PlayerStore2
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.api.CommonStatusCodes

internal class CastSessionListener(
    private val store: PlayerStore2,
    private val eventEmitter: EventEmitter2,
    private val castEventEmitter: PrivateCastEmitter
) : CastSessionAdapter() {
    override fun handleSessionEnding(castSession: CastSession) {
        store.dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Disconnecting))
        // Ending is announced only through the private cast emitter; the public CastStopped event
        // waits for handleSessionEnd.
        castEventEmitter.publish(PrivateCastEvent.CastStopping)
    }

    override fun handleSessionStarting(castSession: CastSession) {
        store.dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Connecting))
        // The payload's first value is fixed at 0.0, and the device name is null when the session
        // has no device yet.
        eventEmitter.emit(
            PlayerEvent.CastWaitingForDevice(
                CastPayload(
                    0.0,
                    castSession.castDevice?.friendlyName,
                )
            )
        )
    }

    override fun handleSessionStarted(castSession: CastSession, sessionId: String) {
        store.dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Connected))
        val deviceName = castSession.castDevice?.friendlyName
        eventEmitter.emit(PlayerEvent.CastStarted(deviceName))
    }

    override fun handleStartFailed(castSession: CastSession, error: Int) {
        if (error != CommonStatusCodes.SUCCESS) {
            CastErrorReporter.reportError(eventEmitter, error)
        }
        // The state is reset even when the error equals SUCCESS, in which case nothing is
        // reported.
        store.dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Disconnected))
    }

    override fun handleSessionEnd(castSession: CastSession, error: Int) {
        if (error != CommonStatusCodes.SUCCESS) {
            CastErrorReporter.reportError(eventEmitter, error)
        }
        store.dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Disconnected))
        eventEmitter.emit(PlayerEvent.CastStopped())
    }

    override fun handleResumeFailed(castSession: CastSession, error: Int) {
        if (error != CommonStatusCodes.SUCCESS) {
            CastErrorReporter.reportError(eventEmitter, error)
        }
    }
}
