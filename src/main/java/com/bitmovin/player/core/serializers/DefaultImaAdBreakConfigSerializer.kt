/*
 * Encodes a base ad break config by copying its six fields into a DefaultImaAdBreakConfigSurrogate
 * and delegating to that surrogate's serializer. Only encoding is handled here.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.BaseAdBreakConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdBreakConfigSerializer : KSerializer<BaseAdBreakConfig> {
    /**
     * Reusing the surrogate's descriptor keeps the shape this serializer declares identical to
     * what serialize actually writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakConfigSurrogate.Companion.serializer().descriptor

    @Suppress("UnusedPrivateMember")
    override fun deserialize(decoder: Decoder): BaseAdBreakConfig {
        throw NotImplementedError("Deserializing DefaultImaAdBreakConfig is not implemented")
    }

    override fun serialize(
        encoder: Encoder,
        value: BaseAdBreakConfig,
    ) {
        // Fields are copied one to one by name, so a field added to the config is written only
        // once it is also added here and to the surrogate.
        val surrogate =
            DefaultImaAdBreakConfigSurrogate(
                replaceContentDuration = value.replaceContentDuration,
                id = value.id,
                fallbackTags = value.fallbackTags,
                position = value.position,
                skippableAfter = value.skippableAfter,
                tag = value.tag,
            )
        encoder.encodeSerializableValue(DefaultImaAdBreakConfigSurrogate.Companion.serializer(), surrogate)
    }
}
