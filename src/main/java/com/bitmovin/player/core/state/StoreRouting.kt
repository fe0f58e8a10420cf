/*
 * Resolves states from the store's map and routes each action family to its state. If the target
 * state is not registered, the action is silently dropped.
 */
package com.bitmovin.player.core.state

import kotlin.reflect.KClass

/**
 * T is erased, so a found entry is never rejected here, and a wrong T fails later at the caller.
 */
@Suppress("UNCHECKED_CAST")
@PropertyStoreInternal
internal fun <T : IdentifiedState<*>> Map<StoreRegistration, IdentifiedState<*>>.findState(stateClass: KClass<*>, id: String?):
        T? = get(StoreRegistration(stateClass, id)) as? T

internal fun PropertyStore.dispatchSourceAction(action: SourceAction) {
    // Source states are keyed by the action's source ID, while playback and player states use a
    // null ID.
    val sourceId = action.sourceId
    getObject<SourceStore2>(SourceStore2::class, sourceId)?.dispatch(action)
}

internal fun PropertyStore.dispatchPlaybackAction(action: PlaybackAction) {
    getObject<PlaybackStateFlow>(PlaybackStateFlow::class, null)?.dispatch(action)
}

internal fun PropertyStore.dispatchPlayerAction(action: PlayerAction) {
    getObject<AdsManagerFactoryHolder>(AdsManagerFactoryHolder::class, null)?.dispatch(action)
}
