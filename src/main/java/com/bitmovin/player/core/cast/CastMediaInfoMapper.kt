/*
 * Converts a source configuration into what a cast receiver needs to load it: the content URL,
 * display metadata with a numeric media type and an optional poster image, and a custom-data
 * object carrying DRM settings, source metadata and credential flags. For DRM, the player's DRM
 * UUID is mapped to a content protection system. ClearKey sources get their keys inlined as a
 * base64 JSON data URI in place of a license URL. toJson then serializes the custom data through
 * the shared JSON engine into an org.json object.
 */
package com.bitmovin.player.core.cast

import android.net.Uri
import androidx.media3.common.C
import com.bitmovin.player.api.casting.GoogleCastMediaType
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.casting.data.caf.CafDrmConfig
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.casting.data.caf.MediaInfoCustomData
import com.bitmovin.player.core.drm.ContentProtectionSystem
import com.bitmovin.player.core.json.ModuleAccessor
import com.bitmovin.player.core.runtime.toBase64
import com.bitmovin.player.core.runtime.toJsonWebKey
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import org.json.JSONObject

internal fun SourceConfig.toContentUrl(): String =
    url

internal fun SourceConfig.toCustomData(remoteControlConfig: RemoteControlConfig): MediaInfoCustomData {
    // A null drmConfig leaves the DRM field null, while an unknown DRM UUID throws from
    // toCafDrmConfig, so building custom data fails for that source.
    val cafDrmConfig = drmConfig?.toCafDrmConfig(remoteControlConfig.sendDrmLicenseRequestsWithCredentials)
    val metadata = metadata
    val sourceOptions = CafSourceOptions(
        remoteControlConfig.sendSegmentRequestsWithCredentials,
        remoteControlConfig.sendManifestRequestsWithCredentials
    )

    return MediaInfoCustomData(cafDrmConfig, metadata, sourceOptions)
}

/**
 * A null receiver yields null rather than an empty JSON object.
 */
internal fun MediaInfoCustomData?.toJson(): JSONObject? = this?.let { customData ->
    JSONObject(ModuleAccessor.INSTANCE.engine.encodeToString(customData))
}

internal fun SourceConfig.toMediaInfo(googleCastMediaType: GoogleCastMediaType): MediaMetadata {
    return MediaMetadata(googleCastMediaType.toMediaTypeCode()).apply {
        // A missing title or description is stored as empty text, so both keys are always present
        // in the metadata.
        putString("title", title.orEmpty())
        putString("description", description.orEmpty())
        posterSource?.let {
            addImage(WebImage(Uri.parse(it)))
        }
    }
}

// Numeric media type codes expected by the cast metadata
private fun GoogleCastMediaType.toMediaTypeCode(): Int {
    return when (this) {
        GoogleCastMediaType.Generic -> 0
        GoogleCastMediaType.Movie -> 1
        GoogleCastMediaType.TvShow -> 2
        GoogleCastMediaType.MusicTrack -> 3
    }
}

/**
 * Builds {"keys":[...]} with one JSON web key per entry, encodes it as UTF-8, base64-encodes it
 * and prefixes the data URI header, so the receiver gets the keys inline; no entries give an empty
 * keys array.
 */
private fun ClearKeyConfig.toClearKeyDataUri(): String = buildJsonObject {
    putJsonArray("keys") {
        for (key in entries) {
            add(key.toJsonWebKey(""))
        }
    }
}.toString().toByteArray(Charsets.UTF_8).toBase64().let { "data:application/json;base64,$it" }

private fun DrmConfig.toCafDrmConfig(useCredentials: Boolean): CafDrmConfig {
    // Only these three UUIDs are accepted; any other DRM system throws IllegalArgumentException.
    val contentProtectionSystem = when (uuid) {
        C.WIDEVINE_UUID -> ContentProtectionSystem.Widevine
        C.PLAYREADY_UUID -> ContentProtectionSystem.Playready
        C.CLEARKEY_UUID -> ContentProtectionSystem.Clearkey
        else -> throw IllegalArgumentException("Unknown DRM system: $uuid")
    }

    // ClearKey configs ignore licenseUrl entirely; other systems fall back to empty text when no
    // license URL is set.
    val licenseServerUrl = when (this) {
        is ClearKeyConfig -> this.toClearKeyDataUri()
        else -> licenseUrl.orEmpty()
    }

    // Drops entries with null keys, turns null values into empty text and treats absent headers as
    // an empty map, so the CAF config never holds nulls; for example {"A" to null, null to "x"}
    // becomes {"A" to ""}.
    val headers = httpHeaders
        ?.filterKeys { it != null }
        ?.mapValues { it.value.orEmpty() }
        ?: emptyMap()

    return CafDrmConfig(contentProtectionSystem, licenseServerUrl, headers, useCredentials)
}
