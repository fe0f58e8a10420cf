package com.bitmovin.player.core.state

/**
 * A property store containing source state.
 *
 * This store contains only the source state and delegates all other requests to the provided store.
 *
 * @property store The property store to delegate to.
 * @param sourceState The source state to store.
 *
 */
internal class SourceStore(
    private val store: PlayerStateHolder,
    sourceState: SourceStore2,
) : ExtendedPlayerState, PlayerStateHolder by store {

    /**
     * The id keys the state in the store; a null id fails construction before anything is
     * registered.
     */
    private val sourceId: String = requireNotNull(sourceState.id) { "SourceState.id must not be null" }

    /**
     * Looked up by the source id, so several sources can coexist in one store.
     */
    override fun getConfig(): SourceStore2 =
        store.getOrCreateObject(SourceStore2::class, sourceId)

    init {
        // Runs after sourceId is set, so a missing id throws before the state is added.
        addState(sourceState)
    }
}
