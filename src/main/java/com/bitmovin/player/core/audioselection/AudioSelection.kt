/*
 * Bundles the chosen audio track with an optional quality and a flag saying whether that quality
 * was picked automatically.
 */
package com.bitmovin.player.core.audioselection

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

internal data class AudioSelection(
    val track: AudioTrack,
    val quality: AudioQuality?,
    val isQualityAutoSelected: Boolean
)
