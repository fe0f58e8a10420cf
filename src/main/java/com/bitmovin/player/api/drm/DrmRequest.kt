package com.bitmovin.player.api.drm

import com.bitmovin.player.api.network.HttpRequest

/**
 * An HTTP request made for DRM content, carrying the content's [drmData].
 */
class DrmRequest(
    val drmData: DrmData,
    url: String,
    headers: Map<String, String>?,
    body: ByteArray?,
    method: String,
) : HttpRequest(url, headers, body, method)
