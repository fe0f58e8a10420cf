/*
 * Converts DrmConfig to and from a DrmConfigSurrogate, which is what the format actually reads and
 * writes. A ClearKeyConfig is stored as its list of entries with the first two surrogate fields
 * null; any other config is stored as its license URL and HTTP headers.
 */
package com.bitmovin.player.core.serializers

import android.annotation.SuppressLint
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DrmConfigSerializer : KSerializer<DrmConfig> {
    override val descriptor = DrmConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DrmConfig) =
        encoder.encode(value)

    @SuppressLint("NewApi")
    override fun deserialize(decoder: Decoder): DrmConfig =
        with(decoder.decodeSerializableValue(DrmConfigSurrogate.serializer())) {
            // A present clearkey list wins and becomes a ClearKeyConfig. Otherwise a
            // WidevineConfig is built from the widevine URL, with null header names or values
            // replaced by empty strings.
            clearkey?.let {
                ClearKeyConfig(*it.toTypedArray())
            } ?: WidevineConfig(
                widevine?.url).also { config ->
                config.httpHeaders = widevine?.headers?.associate { it.name.orEmpty() to it.value.orEmpty() }?.toMutableMap()
            }
        }

    private fun Encoder.encode(obj: DrmConfig) =
        encodeSerializableValue(DrmConfigSurrogate.serializer(), when(obj) {
            is ClearKeyConfig -> DrmConfigSurrogate(
                null,
                null,
                obj.entries.toList()
            )
            else -> DrmConfigSurrogate(obj.licenseUrl, obj.httpHeaders)
        })
}
