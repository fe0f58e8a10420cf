package com.bitmovin.player.core.playback

import com.bitmovin.player.core.state.PlayerStateHolder

/**
 * Source provider giving access to the existing and the currently active source instances.
 */
internal class DefaultSourceProvider(
    private val store: PlayerStateHolder,
    private val sourceRegistry: SourceRegistry,
) : SourceList {

    /**
     * Order follows the store's source ids; throws if an id in the store has no registered source.
     */
    override fun getSources(): List<InternalSource> = store.playbackState.sourceIds.value.map(::getSourceByUrl)

    override fun getActiveSource(): InternalSource? = getSourceById(store.playbackState.activeSourceId.value)

    /**
     * Throws IllegalStateException when no source is active, so callers need an active source.
     */
    override fun getDefaultSource(): InternalSource = activeSource ?: error("There is no active source")

    /**
     * @throws NoSuchElementException if the source with the provided [id] can not be found
     */
    override fun getSourceByUrl(id: String): InternalSource = sourceRegistry.sources.first { it.id == id }

    /**
     * Returns null instead of throwing when the id is not registered.
     */
    override fun getSourceById(id: String): InternalSource? = sourceRegistry.sources.find { it.id == id }
}
