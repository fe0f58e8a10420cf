/*
 * Converts a ClearKey entry's hex key and optional hex key id to URL-safe Base64 and assembles
 * them into a JSON Web Key; a missing key id becomes the caller's placeholder.
 */
package com.bitmovin.player.core.runtime

import com.bitmovin.player.api.drm.ClearKeyConfigEntry

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun ClearKeyConfigEntry.getBase64Key(): String = key.padHexString().hexToBytes().toBase64()

internal fun ClearKeyConfigEntry.getKidBase64(): String? = kid?.padHexString()?.hexToBytes()?.toBase64()

internal fun ClearKeyConfigEntry.toJsonWebKey(missingKidPlaceholder: String): JsonObject = buildJsonObject {
    put("kty", "oct")
    put("kid", getKidBase64() ?: missingKidPlaceholder)
    put("k", getBase64Key())
}
