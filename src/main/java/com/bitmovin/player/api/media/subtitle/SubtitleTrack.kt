package com.bitmovin.player.api.media.subtitle

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType

/**
 * A subtitle track, from the manifest or side-loaded from [url].
 */
data class SubtitleTrack(
    override val url: String?,
    val mimeType: String? = null,
    override val label: String?,
    override val id: String,
    override val isDefault: Boolean = false,
    val language: String? = null,
    val isForced: Boolean = false,
    override val roles: List<MediaTrackRole> = emptyList(),
    /** Set when the app pushes this track's cues itself (see ExternalSubtitleTrackController). */
    val controller: SubtitleTrackController? = null,
) : Track {
    /** Subtitle tracks carry text. */
    val type: TrackType
        get() = TrackType.Text
}
