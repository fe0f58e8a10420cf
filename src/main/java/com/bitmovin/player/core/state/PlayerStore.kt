package com.bitmovin.player.core.state

/**
 * The root property store containing the player state.
 *
 * This store contains only the player state and delegates all other requests to the provided store.
 *
 * @property store The property store to delegate to.
 * @param playerState The player state to store.
 *
 */
internal class PlayerStore(
    private val store: PropertyStore,
    playerState: AdsManagerFactoryHolder,
) : PlayerStore2,
    PropertyStore by store {

    /**
     * Looked up on every access under a null id, so the store holds a single player state.
     */
    override fun getState(): AdsManagerFactoryHolder =
        store.getOrCreateObject(AdsManagerFactoryHolder::class, null)
    init {
        // Registration fails with an exception if a player state of this class is already present.
        addState(playerState)
    }
}
