package com.bitmovin.player.core.playback

/**
 * What a source is given, once it is added to a playlist, to make its track choices through: the
 * per-source component the playlist scope builds for it.
 */
internal interface SourceTrackSelector
