package com.bitmovin.player.api.drm

import androidx.media3.common.C

/**
 * ClearKey DRM with the keys given inline as [entries]; no license server is contacted.
 */
class ClearKeyConfig(vararg val entries: ClearKeyConfigEntry) : DrmConfig(UUID, null) {
    /**
     * The license URL passed up is always null, so every key must come from entries.
     */
    companion object {
        /** The ClearKey key system id. */
        @JvmField
        val UUID: java.util.UUID = C.CLEARKEY_UUID
    }
}

/**
 * One ClearKey key as hex string, with the key id it belongs to if known.
 */
data class ClearKeyConfigEntry(
    val key: String,
    val kid: String? = null,
)
