/*
 * Turns a license URL, header map and ClearKey entries, none of which are encoded themselves, into
 * either a widevine license block or a clearkey list for output.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigSurrogate")
internal data class DrmConfigSurrogate(
    @Transient private val licenseUrl: String? = null,
    @Transient private val httpHeaders: Map<String, String>? = null,
    @Transient private val clearKeyConfigEntries: List<ClearKeyConfigEntry>? = null
) {

    // Widevine settings are only built when no ClearKey entries are given.
    val widevine: LicenseConfigSurrogate? =
        if (clearKeyConfigEntries == null) {
            // Example: headers mapOf("A" to "1") become [HttpHeader("A", "1")], while a null map
            // stays null.
            LicenseConfigSurrogate(
                url = licenseUrl,
                headers = httpHeaders?.map { (name, value) ->
                    HttpHeader(name, value)
                }
            )
        } else {
            // An empty but non-null entry list also lands here.
            null
        }

    val clearkey: List<@Serializable(with = ClearKeyConfigEntrySerializer::class) ClearKeyConfigEntry>? = clearKeyConfigEntries
}
