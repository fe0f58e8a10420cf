package com.bitmovin.player.core.serialization

import kotlinx.serialization.json.Json

/**
 * The JSON format for plain documents the player reads from outside, such as DRM key requests;
 * fields it does not know are skipped.
 */
internal object JsonProvider {
    /**
     * Unknown fields are skipped instead of failing decoding. A missing required field still
     * fails.
     */
    val jsonSerializer: Json = Json { ignoreUnknownKeys = true }
}
