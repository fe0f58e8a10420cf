package com.bitmovin.player.core.offline4

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.util.concurrent.ConcurrentHashMap
import n0.j1_2

/**
 * Keeps the download state of offline option entries.
 */
internal open class OfflineOptionStore {

    private val optionStates: ConcurrentHashMap<StateKey, OfflineOptionEntryState> = ConcurrentHashMap()

    fun getOptionState(key: j1_2): OfflineOptionEntryState {
        return optionStates[key.toStateKey()] ?: OfflineOptionEntryState.NotDownloaded
    }

    fun setOptionState(key: j1_2, value: OfflineOptionEntryState) {
        // NotDownloaded is the default on lookup, so it is stored by removing the key, which keeps
        // the map down to the non-default states.
        if (value == OfflineOptionEntryState.NotDownloaded) {
            optionStates.remove(key.toStateKey())
        } else {
            optionStates[key.toStateKey()] = value
        }
    }

    open fun clearOptionStates() {
        optionStates.clear()
    }
}
