package com.bitmovin.player.api.casting

/** The media type announced to a cast receiver. */
enum class GoogleCastMediaType {
    /**
     * Default of GoogleCastMediaInfoConfig when the app names no type.
     */
    Generic,
    Movie,
    TvShow,
    MusicTrack,
}

/** How a source is described to a cast receiver. */
data class GoogleCastMediaInfoConfig(
    val mediaType: GoogleCastMediaType = GoogleCastMediaType.Generic,
)
