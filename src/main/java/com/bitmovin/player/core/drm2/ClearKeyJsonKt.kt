/*
 * Builds the ClearKey license response JSON from a ClearKeyConfig and reads the requested key ID
 * out of a license request. The JSON carries a placeholder key ID, and a caller replaces it with
 * the ID that getKeyIdFromRequest returns.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.core.runtime.toJsonWebKey
import com.bitmovin.player.core.serialization.JsonProvider
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

private fun buildClearKeyJsonObject(
    clearKeyConfig: ClearKeyConfig,
    placeholderDefaultKid: String,
) = buildJsonObject {
    put("type", "temporary")

    put(
        "keys",
        buildJsonArray {
            // Adds one JSON Web Key for each config entry, in config order. An empty config
            // produces an empty keys array.
            clearKeyConfig.entries.forEach { keyEntry ->
                add(
                    keyEntry.toJsonWebKey(placeholderDefaultKid),
                )
            }
        },
    )
}

internal fun buildClearKeyJson(
    clearKeyConfig: ClearKeyConfig,
    placeholderDefaultKid: String,
): JsonObject = buildClearKeyJsonObject(clearKeyConfig, placeholderDefaultKid)

internal fun getKeyIdFromRequest(request: ExoMediaDrm.KeyRequest): String {
    val keyId = request.parseKeyId()

    return keyId
}

private fun ExoMediaDrm.KeyRequest.parseKeyId(): String {
    val json = JsonProvider.jsonSerializer.parseToJsonElement(String(data))
    // Only the first ID is used. For request data {"kids":["k1","k2"]} this returns "k1". Without
    // a "kids" field the result is an empty ID.
    return if (json is JsonObject && json.containsKey("kids")) {
        (json["kids"] as JsonArray)[0].jsonPrimitive.content
    } else {
        ""
    }
}
