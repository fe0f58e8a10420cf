package com.bitmovin.player.core.quality

import androidx.media3.common.Format
import com.bitmovin.player.api.media.video.quality.VideoQuality

/**
 * The "auto" video quality: selecting it leaves the choice of rendition to adaptation. It stands
 * for no single rendition, so its numeric fields are unset (Format.NO_VALUE).
 */
internal object VideoQualityDefaults {
    /**
     * frameRate is a Float, so the unset marker is NO_VALUE converted to Float. Compare it against
     * Format.NO_VALUE.toFloat(), not the Int.
     */
    val defaultQuality: VideoQuality = VideoQuality(
        id = "auto",
        label = "auto",
        bitrate = Format.NO_VALUE,
        codec = null,
        frameRate = Format.NO_VALUE.toFloat(),
        width = Format.NO_VALUE,
        height = Format.NO_VALUE,
    )
}
