package com.bitmovin.player.casting.data.caf

import com.bitmovin.player.core.drm.ContentProtectionSystem
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** Request credential flags for segments and manifests, sent to the cast receiver. */
data class CafSourceOptions(
    val withCredentials: Boolean,
    val manifestWithCredentials: Boolean,
)

/** DRM settings sent to the cast receiver. */
@Serializable
internal data class CafDrmConfig(
    val protectionSystem: ContentProtectionSystem,
    val licenseUrl: String,
    val headers: Map<String, String>,
    val withCredentials: Boolean,
)

/** The custom data of a cast media item. */
@Serializable
internal data class MediaInfoCustomData(
    val drm: CafDrmConfig?,
    val metadata: Map<String, String>?,
    @Contextual val options: CafSourceOptions,
)
