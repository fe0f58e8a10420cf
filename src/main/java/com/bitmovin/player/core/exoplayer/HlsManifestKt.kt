package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.hls.HlsManifest
import n0.o1_2

/**
 * Null when the window's manifest is absent or not HLS.
 */
internal fun o1_2.d_2.getHlsManifest(): HlsManifest? =
    d as? HlsManifest
