/*
 * Keeps the store's active source id in step with playback and emits a PlaylistTransition event
 * when that id changes. Two paths feed one update routine: the player listener, registered at
 * construction, and bind. Both read the previous id from the store before dispatching the new one.
 * The listener stays attached until dispose removes it.
 */
package com.bitmovin.player.core.factory

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.exoplayer.getSourceId
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder
import androidx.media3.common.Player
import androidx.media3.common.MediaItem

/**
 * Tracks and emits playlist transitions when the active source changes.
 *
 * Purpose: Maintains the currently active source ID and emits [PlayerEvent.PlaylistTransition]
 * events when the active source changes.
 */
internal class PlaylistTransitionTracker(
    private val store: PlayerStateHolder,
    private val exoPlayer: ExoPlayerWrapper,
    private val eventEmitter: EventEmitter2,
    private val sourceProvider: SourceList,
) : SessionBinder {

    //
    // init
    //
    private val videoRendererListener = object : Player.Listener {
        // The reason code is ignored, so every item transition goes through the same update.
        override fun onMediaItemTransition(newMediaItem: MediaItem?, reason: Int) {
            onPlaybackItemChanged(
                previousSourceId = store.playbackState.activeSourceId.value,
                newSourceId = newMediaItem?.getSourceId(),
            )
        }
    }

    init {
        exoPlayer.addListener(videoRendererListener)
    }

    //
    // public
    //
    override fun dispose() {
        exoPlayer.removeListener(videoRendererListener)
    }

    override fun bind(previous: InternalSource?, current: InternalSource?) {
        updateActiveItem(
            previousSourceId = store.playbackState.activeSourceId.value,
            newSourceId = current?.id,
        )
    }

    //
    // private
    //
    private fun updateActiveItem(previousSourceId: String?, newSourceId: String?) {
        // A null id, such as no current source or an item without a source id, leaves the stored
        // id untouched and emits nothing.
        if (newSourceId == null) {
            return
        }

        store.dispatch(PlaybackAction.SetActiveSourceId(newSourceId))

        // No event fires when no id was stored yet or when the same id is reported again. For
        // example, if the store already holds "a", a second report of "a" emits nothing.
        if (previousSourceId != null && previousSourceId != newSourceId) {
            emitPlaylistTransition(from = previousSourceId, to = newSourceId)
        }
    }

    private fun onPlaybackItemChanged(previousSourceId: String?, newSourceId: String?) {
        updateActiveItem(previousSourceId, newSourceId)
    }

    private fun emitPlaylistTransition(from: String, to: String) {
        // If either id does not resolve in the source list, the event is dropped, even though the
        // active id was already updated.
        val previous = sourceProvider.getSourceById(from) ?: return
        val current = sourceProvider.getSourceById(to) ?: return

        eventEmitter.emit(
            PlayerEvent.PlaylistTransition(
                from = previous,
                to = current,
            ),
        )
    }
}
