/*
 * Casts a window's manifest to HLS, returning null for other manifest types.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.common.Timeline

internal fun Timeline.Window.getHlsManifest(): HlsManifest? =
    manifest as? HlsManifest
