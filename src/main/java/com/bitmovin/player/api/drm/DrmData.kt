package com.bitmovin.player.api.drm

/**
 * DRM initialization data found in the content, of the given [type].
 */
class DrmData(
    val data: ByteArray,
    val type: Type,
) {
    enum class Type {
        /**
         * The only type, so data always holds PSSH box bytes.
         */
        PsshBox,
    }
}
