package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction

/**
 * Turns the lifecycle of one source's media source into its loading state and source events:
 * preparing it starts loading (Load), the first prepared report marks it loaded (Loaded), and its
 * release unloads it (Unloaded, only if it had started loading).
 */
internal class SourceLoadingStateListener(
    private val sourceId: String,
    private val eventEmitter: EventEmitter3,
    private val store: ExtendedPlayerState,
    private val sourceList: SourceList,
) : LifecycleListener {
    /**
     * Read from the store on every access, so each guard below sees the latest dispatched state
     * rather than a copy.
     */
    private val loadingState: LoadingState get() = store.config.loadingState.value

    override fun reset() {
        // With no source under this id, nothing is dispatched or emitted. Load has no guard, so
        // every reset emits it again.
        val source = sourceList.getSourceById(sourceId) ?: return
        setLoadingState(LoadingState.Loading)
        eventEmitter.emit(SourceEvent.Load(source))
    }

    override fun onPrepared() {
        // Makes Loaded one-shot per load: later prepared reports emit nothing until a reset sets
        // Loading again.
        if (loadingState == LoadingState.Loaded) return
        val source = sourceList.getSourceById(sourceId) ?: return
        setLoadingState(LoadingState.Loaded)
        eventEmitter.emit(SourceEvent.Loaded(source))
    }

    override fun onReleased() {
        // A second release emits nothing. No source lookup is needed, so this still runs after the
        // source has left the list.
        if (loadingState == LoadingState.Unloaded) return
        setLoadingState(LoadingState.Unloaded)
        eventEmitter.emit(SourceEvent.Unloaded())
    }

    private fun setLoadingState(state: LoadingState) {
        store.dispatch(SourceAction.LoadingStateAction(sourceId, state))
    }
}
