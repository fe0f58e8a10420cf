/*
 * Stores per-stream download states in a ConcurrentHashMap, keyed by StateKeyMapper's mapping of
 * each StreamKey. NotDownloaded is never stored: setting it removes the entry, and a missing entry
 * reads back as NotDownloaded.
 */
package com.bitmovin.player.core.offline4

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.util.concurrent.ConcurrentHashMap
import androidx.media3.common.StreamKey

/**
 * Keeps the download state of offline option entries.
 */
internal open class OfflineOptionStore {

    private val optionStates: ConcurrentHashMap<StateKey, OfflineOptionEntryState> = ConcurrentHashMap()

    fun getOptionState(key: StreamKey): OfflineOptionEntryState {
        return optionStates[StateKeyMapper.toStateKey(key)] ?: OfflineOptionEntryState.NotDownloaded
    }

    fun setOptionState(key: StreamKey, value: OfflineOptionEntryState) {
        if (value == OfflineOptionEntryState.NotDownloaded) {
            optionStates.remove(StateKeyMapper.toStateKey(key))
        } else {
            optionStates[StateKeyMapper.toStateKey(key)] = value
        }
    }

    open fun clearOptionStates() {
        optionStates.clear()
    }
}
