/*
 * Gives each TrackGroup a lasting id: the first lookup stores a new counter-based id, later
 * lookups return it.
 */
package com.bitmovin.player.core.audio

import androidx.media3.common.TrackGroup

internal class DefaultAudioTrackIdStorage : AudioTrackIdStorage {
    private var counter: Int = 0
    /**
     * Post-increment gives "0", then "1", and so on, and counts never repeat within one instance.
     */
    private val idFactory: () -> String = { "${counter++}" }

    private val idsByTrackGroup = mutableMapOf<TrackGroup, AudioTrackId>()

    override fun getTrackId(trackGroup: TrackGroup): AudioTrackId {
        return idsByTrackGroup.getOrPut(trackGroup, idFactory)
    }

    override fun findTrackGroup(trackId: AudioTrackId): TrackGroup? {
        // A linear scan that returns null when no group holds the id.
        return idsByTrackGroup.entries.firstOrNull { it.value == trackId }?.key
    }
}
