package com.bitmovin.player.api.deficiency

/**
 * Errors of the offline content manager.
 */
enum class OfflineErrorCode(val value: String) : ErrorCode {
    /**
     * String codes in the 3xxx range; the 31xx codes are DRM errors.
     */
    General("3000"),
    FileAccessDenied("3001"),
    InsufficientStorage("3002"),
    DownloadFailed("3003"),
    DrmGeneral("3100"),
    DrmUnsupported("3101"),
}
