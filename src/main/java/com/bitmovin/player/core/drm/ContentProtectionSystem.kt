/*
 * Lists the three supported content protection systems, serialized under a fixed type name with
 * one lowercase string per value.
 */
package com.bitmovin.player.core.drm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.drm.ContentProtectionSystem")
internal enum class ContentProtectionSystem {
    @SerialName("widevine")
    Widevine,
    @SerialName("playready")
    Playready,
    @SerialName("clearkey")
    Clearkey,
}
