package com.bitmovin.player.core.audioquality

import androidx.media3.common.Format
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/**
 * The "auto" audio quality: selecting it leaves the choice of bitrate to adaptation, so its
 * bitrate is unset (Format.NO_VALUE).
 */
internal object AudioQualityDefaults {
    /**
     * One shared instance; a real quality with the id "auto" could not be told apart from it by
     * id.
     */
    val defaultQuality: AudioQuality = AudioQuality(
        id = "auto",
        label = "auto",
        bitrate = Format.NO_VALUE,
        codec = null,
    )
}
