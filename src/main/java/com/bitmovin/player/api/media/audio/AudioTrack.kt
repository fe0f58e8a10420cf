package com.bitmovin.player.api.media.audio

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track

/**
 * An audio track of a source.
 */
data class AudioTrack(
    override val url: String?,
    override val label: String,
    override val id: String,
    override val isDefault: Boolean = false,
    val language: String? = null,
    override val roles: List<MediaTrackRole> = emptyList(),
) : Track
