/*
 * Drives CastSessionListener through a session start followed by a start failure, and uses
 * Mockito's in-order verification to check the connection states it dispatches to the store. The
 * emitters are plain mocks, so only the store's dispatched actions are examined.
 */
package com.bitmovin.player.core.cast

import android.app.Application
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.PrivateCastEmitter
import com.bitmovin.player.core.state.ConnectionStateAction
import com.bitmovin.player.core.state.PlayerStore2
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.inOrder
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastSessionListenerTest {

    /** A cast session that fails to start leaves the player disconnected, so local playback keeps its controls. */
    @Test
    fun failedStartDisconnects() {
        val store = mock(PlayerStore2::class.java)
        val session = mock(CastSession::class.java)
        val listener = CastSessionListener(store, mock(EventEmitter2::class.java), mock(PrivateCastEmitter::class.java))

        // The starting call comes first, so the failure follows a connecting state as it would in
        // a real session.
        listener.handleSessionStarting(session)
        listener.handleStartFailed(session, CastStatusCodes.FAILED)

        // inOrder requires Connecting to be dispatched before Disconnected; other store calls
        // between them are allowed, since only these two are verified.
        val order = inOrder(store)
        order.verify(store).dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Connecting))
        order.verify(store).dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Disconnected))
    }
}
