package com.bitmovin.player.api.network

/**
 * What an HTTP request made by the player is for.
 */
enum class HttpRequestType {
    ManifestDash,
    ManifestHlsMaster,
    ManifestHlsVariant,
    ManifestSmooth,
    MediaProgressive,
    MediaVideo,
    MediaAudio,
    MediaSubtitles,
    KeyHlsAes,
    DrmLicenseWidevine,
    /**
     * For requests that fit none of the kinds above.
     */
    Unknown,
}
