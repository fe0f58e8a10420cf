/*
 * Keeps the ordered list of sources, wires up each source when it is inserted and tears it down
 * when it is removed, and reflects every change both in the store and as player events. initialize
 * must run exactly once before any insert or removal. It loads the playlist's sources in order
 * without dispatching their ids to the store. Each inserted source gets an error listener and a
 * source component, both kept per source id so that removeSource can detach and dispose the same
 * instances.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.ads.PlayerFactory
import com.bitmovin.player.core.di.PlaylistHolder
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.state.PlaybackAction
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.core.state.SourceStore2

/**
 * Source repository holding all source instances.
 * Emits [PlayerEvents](PlayerEvent) when a source is added or removed.
 */
internal class DefaultSourceRegistry(
    private val eventEmitter: EventEmitter2,
    private val store: PlayerStateHolder,
    private val playlistConfig: PlaylistConfig,
) : SourceRegistry {

    /**
     * Each change replaces the list with a new read-only list instead of mutating it, so a caller
     * iterating an earlier value, such as dispose, keeps a stable snapshot.
     */
    override var sources: List<InternalSource> = listOf()
        private set(value) {
            field = value
        }

    private lateinit var playbackSessionComponent: PlaylistHolder

    // Error events from inactive sources are propagated to the player's event emitter,
    // error events from the active source are not.
    private val errorListeners: MutableMap<String, (SourceEvent.Error) -> Unit> = mutableMapOf()

    /**
     * Holds the component created for each source id in insertSource, so that removeSource can
     * dispose it.
     */
    private val sourceComponents: MutableMap<String, SourceComponent> = mutableMapOf()

    private fun createErrorListener(source: InternalSource): (SourceEvent.Error) -> Unit = { event ->
        if (!source.isActive) {
            eventEmitter.emit(event)
        }
    }

    private fun attachErrorListener(source: InternalSource) {
        createErrorListener(source)
            .also {
                // Stored under the source id because off needs the exact lambda instance that was
                // registered.
                errorListeners[source.id] = it
                source.eventEmitter.on(SourceEvent.Error::class, it)
            }
    }

    private fun detachErrorListener(source: InternalSource) {
        errorListeners.remove(source.id)
            ?.also {
                source.eventEmitter.off(it)
            }
    }

    private val isInitialized get() = this::playbackSessionComponent.isInitialized

    override fun dispose() {
        // Each removal reassigns sources, but forEach walks the list captured at call time, so
        // every source is removed once. Before initialize the list is empty, so nothing runs.
        sources.forEach(::removeSource)
    }

    override fun initialize(playbackSessionComponent: PlaylistHolder) {
        if (isInitialized) {
            error("Source registry is already initialized")
        }

        this.playbackSessionComponent = playbackSessionComponent

        PlayerFactory.toInternalSources(playlistConfig)
            .forEach {
                // lastIndex + 1 equals the current size, so playlist sources are appended in
                // order: three sources land at 0, 1 and 2.
                insertSource(it, sources.lastIndex + 1, fromInitialize = true)
            }
    }

    override fun addSource(source: InternalSource, index: Int) {
        insertSource(source, index, fromInitialize = false)
    }

    private fun insertSource(source: InternalSource, index: Int, fromInitialize: Boolean) {
        if (isInitialized.not()) {
            error("Source registry is not initialized")
        }

        AdContainerTarget.verify(source)
        attachErrorListener(source)
        // index must lie within 0..size of the current list, or add throws
        // IndexOutOfBoundsException.
        sources = sources.toMutableList().apply { add(index, source) }.toList()

        // Only later additions dispatch the id; sources added by initialize get no AddSourceId.
        if (!fromInitialize) {
            store.dispatch(PlaybackAction.AddSourceId(source.id, index))
        }

        val sourceComponent = playbackSessionComponent.factory
            .create(source.id, source.eventEmitter)
            .source

        source.setTrackSelector(sourceComponent)
        sourceComponents[source.id] = sourceComponent

        eventEmitter.emit(PlayerEvent.SourceAdded(source, index))
    }

    override fun removeSource(source: InternalSource) {
        if (!isInitialized) {
            error("Source registry is not initialized")
        }
        // Removing a source that is not registered, including a second removal of the same source,
        // returns early and emits nothing.
        if (!sources.contains(source)) return
        detachErrorListener(source)

        // Dispose of the source component
        sourceComponents.remove(source.id)?.dispose()

        // These are captured before the store updates and the reset below, so the Unloaded and
        // SourceRemoved events use the state and position the source had when removal began.
        val wasActive = source.isActive
        val loadingState = source.loadingState
        val index = sources.indexOf(source)
        store.dispatch(SourceAction.LoadingStateAction(source.id, LoadingState.Unloaded))
        store.dispatch(PlaybackAction.RemoveSourceId(source.id))
        store.removeObject(SourceStore2::class, source.id)

        sources = sources - source

        // Explicitly reset source before we might emit Unloaded and before emitting SourceRemoved
        source.reset()

        if (loadingState != LoadingState.Unloaded) {
            SourceEvent.Unloaded()
                .let {
                    source.eventEmitter.emit(it)

                    // Only the Unloaded event for an active source is propagated to the UI,
                    // hence we only emit it if the source is active
                    if (wasActive) {
                        eventEmitter.emit(it)
                    }
                }
        }
        eventEmitter.emit(PlayerEvent.SourceRemoved(source, index))
    }
}
