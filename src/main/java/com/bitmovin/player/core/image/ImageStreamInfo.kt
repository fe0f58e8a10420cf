/*
 * Holds the attributes read from one image stream tag; name and language are optional.
 */
package com.bitmovin.player.core.image

import com.bitmovin.player.core.runtime.Resolution

internal data class ImageStreamInfo(
    val uri: String,
    val bandwidth: Int,
    val codecs: List<String>,
    val resolution: Resolution,
    val name: String?,
    val language: String?,
)
