/*
 * Builds a chain of stores under one root: player, then playback, then one source store for ID a.
 * Every action is dispatched through the playback store. The asserts show that each action lands
 * in the state it belongs to, whichever store received it, and that a source action for an
 * unregistered ID is dropped.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.playback2.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StateStoreTest {

    @Test
    fun storeRoutesEachActionToTheStateItBelongsTo() {
        val root = StateStore()
        val player = PlayerStore(root, AdsManagerFactoryHolder.create(PlayerConfig()))
        // The playlist starts with the source IDs a and b.
        val playback = PlaybackStore(player, PlaybackStateFlow(playlist = StateHolder(listOf("a", "b"))))
        val source = SourceStore(playback, SourceStore2("a"))

        playback.dispatch(PlayerAction.SetVolume(40))
        playback.dispatch(PlayerAction.Mute)
        playback.dispatch(ConnectionStateAction.SetConnectionState(ConnectionState.Connecting))
        playback.dispatch(PlaybackAction.SetActiveSourceId("b"))
        // Inserting c at index 1 of [a, b] gives [a, c, b], checked below.
        playback.dispatch(PlaybackAction.AddSourceId("c", 1))
        playback.dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Playing))
        // Matches the source store registered for a, so its loading state becomes Loaded.
        playback.dispatch(SourceAction.LoadingStateAction("a", LoadingState.Loaded))
        // No state is registered for "x": the action is dropped.
        playback.dispatch(SourceAction.LoadingStateAction("x", LoadingState.Loading))

        assertEquals(40, player.state.volume.value.value)
        assertTrue(player.state.volume.value.isMuted)
        assertEquals(ConnectionState.Connecting, player.state.connectionState.value)
        assertEquals("b", playback.playbackState.activeSourceId.value)
        assertEquals(listOf("a", "c", "b"), playback.playbackState.sourceIds.value)
        assertEquals(PlaybackState.Playing, playback.playbackState.state.value)
        assertEquals(LoadingState.Loaded, source.config.loadingState.value)

        // Reset returns playback to Initial and empties the source IDs rather than restoring the
        // starting [a, b].
        playback.dispatch(PlaybackAction.Reset)
        assertEquals(PlaybackState.Initial, playback.playbackState.state.value)
        assertEquals(emptyList<String>(), playback.playbackState.sourceIds.value)
    }
}
