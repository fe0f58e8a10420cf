package com.bitmovin.player.core.state

/**
 * A property store containing playback state.
 *
 * This store contains only the playback state and delegates all other requests to the provided store.
 *
 * @property store The property store to delegate to.
 * @param playbackState The playback state to store.
 *
 */
internal class PlaybackStore(
    private val store: PlayerStore2,
    playbackState: PlaybackStateFlow,
) : PlayerStateHolder,
    PlayerStore2 by store {

    /**
     * Resolved from the delegated store on every read, with a null id, so only one playback state
     * exists per store.
     */
    override fun getPlaybackState(): PlaybackStateFlow =
        store.getOrCreateObject(PlaybackStateFlow::class, null)

    init {
        // Registers the state at construction; throws if a playback state is already registered.
        addState(playbackState)
    }
}
