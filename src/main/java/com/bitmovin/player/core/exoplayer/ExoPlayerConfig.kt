/*
 * Bundles three settings for device workarounds and decoding into one immutable data class value.
 */
package com.bitmovin.player.core.exoplayer

import com.bitmovin.player.api.DeviceDescription

internal data class ExoPlayerConfig(
    val shouldApplyTtmlRegionWorkaround: Boolean,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    val preferSoftwareDecoding: Boolean,
)
