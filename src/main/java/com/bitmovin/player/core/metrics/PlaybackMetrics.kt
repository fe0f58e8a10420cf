package com.bitmovin.player.core.metrics

import com.bitmovin.player.core.audio.AudioTrackIdStorage

/**
 * What a source records about its media while it plays: the id given to each audio track group,
 * which track selection reads back to find the group of a chosen track.
 */
internal typealias PlaybackMetrics = AudioTrackIdStorage
