package com.bitmovin.player.core.state

import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.playback2.PlaybackState
import com.bitmovin.player.core.playback2.SeekRequest

/**
 * The playback state of the playlist, one per store, registered under a null id: the source ids in
 * playlist order, the active source, the playback time in seconds, the playback state, a pending
 * seek and the video quality played.
 *
 * @param playlist the source ids in playlist order; the first one starts as the active source.
 */
internal class PlaybackStateFlow(
    playlist: ValueProvider<List<String>> = StateHolder(emptyList()),
    val initialSourceIds: ValueProvider<Set<String>> = StateHolder(emptySet()),
    val preload: ValueProvider<Boolean> = StateHolder(false),
) : IdentifiedState<PlaybackAction>() {
    val sourceIds: ValueProvider<List<String>> = playlist
    /**
     * This is taken once from the initial playlist, so an empty playlist gives "" and later
     * playlist changes do not update it.
     */
    val activeSourceId: ValueProvider<String> = StateHolder(playlist.value.firstOrNull() ?: "")
    val time: ValueProvider<Double> = StateHolder(0.0)
    val state: ValueProvider<PlaybackState> = StateHolder(PlaybackState.Initial)
    val seekRequest: ValueProvider<SeekRequest> = StateHolder(SeekRequest.NoSeek)
    val videoQuality: ValueProvider<VideoQuality?> = StateHolder(null)

    fun dispatch(action: PlaybackAction) {
        when (action) {
            is PlaybackAction.AddSourceId -> sourceIds.toMutableState().applyReduction { ids ->
                val index = action.index
                // An index from 0 to ids.size inserts at that index, and null or an out-of-range
                // index appends; with [a, b], index 1 gives [a, x, b] and index 5 gives [a, b, x].
                if (index == null || index !in 0..ids.size) {
                    ids + action.sourceId
                } else {
                    ids.take(index) + action.sourceId + ids.drop(index)
                }
            }
            is PlaybackAction.RemoveSourceId -> sourceIds.toMutableState().applyReduction { it - action.sourceId }
            is PlaybackAction.SetActiveSourceId -> activeSourceId.toMutableState().applyReduction { action.sourceId }
            is PlaybackAction.SetPlaybackTime -> time.toMutableState().applyReduction { action.playbackTime }
            is PlaybackAction.SetPlaybackVideoQuality -> videoQuality.toMutableState()
                .applyReduction { action.quality }
            is PlaybackAction.SetPlayheadMode -> seekRequest.toMutableState().applyReduction { action.playheadMode }
            is PlaybackAction.UpdatePlayback -> state.toMutableState().applyReduction { action.playback }
            // Reset restores every value to its initial state except initialSourceIds and preload,
            // which keep their current values.
            PlaybackAction.Reset -> {
                sourceIds.toMutableState().applyReduction { emptyList() }
                activeSourceId.toMutableState().applyReduction { "" }
                time.toMutableState().applyReduction { 0.0 }
                state.toMutableState().applyReduction { PlaybackState.Initial }
                seekRequest.toMutableState().applyReduction { SeekRequest.NoSeek }
                videoQuality.toMutableState().applyReduction { null }
            }
        }
    }
}

/**
 * Calls [block] with the active source id now and on each change, until the calling coroutine is
 * cancelled.
 */
internal suspend fun PlaybackStateFlow.collectActiveSourceId(block: suspend (String) -> Unit) {
    activeSourceId.flow.collect { block(it) }
}
