/*
 * Turns a seek on a source into a playhead-mode action on the shared player state store, pairing
 * the current playhead with the requested target position.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback2.ApiVisibility
import com.bitmovin.player.core.playback2.PlayheadPosition
import com.bitmovin.player.core.playback2.SeekRequest
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceStore2

internal class PlaybackSeeker(private val store: PlayerStateHolder) : VolumeListener, SeekService {

    private fun getCurrentSourceId() = store.playbackState.activeSourceId.value

    private fun getWindowInformation(sourceId: String): WindowInformation? {
        return store.getOrCreateObject<SourceStore2>(SourceStore2::class, sourceId).windowInformation.value
    }

    override fun seek(to: InternalSource, position: Double, notify: Boolean) {
        val currentSourceId = getCurrentSourceId()

        // A seek whose target is the active source is dropped when that source has a live window.
        if (
            currentSourceId == to.id &&
            getWindowInformation(to.id)?.isDynamicWindow() == true
        ) {
            // Do not seek when already on the dynamic source
            return
        }

        // The starting position is the active source and its current time. Negative targets are
        // clamped to 0.0, and notify decides whether the seek is marked public or internal.
        store.dispatch(
            PlaybackAction.SetPlayheadMode(
                playheadMode = SeekRequest.Seek(
                    PlayheadPosition(currentSourceId, store.playbackState.time.value),
                    PlayheadPosition(to.id, position.coerceAtLeast(0.0)),
                    origin = if (notify) ApiVisibility.Public else ApiVisibility.Internal,
                ),
            ),
        )
    }
}
