package com.bitmovin.player.core.audio

import androidx.media3.common.TrackGroup

/**
 * The id given to an audio track: one per distinct track group.
 */
internal typealias AudioTrackId = String

/**
 * Gives each audio track group a stable id and finds the group behind an id.
 */
internal interface AudioTrackIdStorage {
    fun getTrackId(trackGroup: TrackGroup): AudioTrackId
    /**
     * Null when no group has been given this id.
     */
    fun findTrackGroup(trackId: AudioTrackId): TrackGroup?
}
