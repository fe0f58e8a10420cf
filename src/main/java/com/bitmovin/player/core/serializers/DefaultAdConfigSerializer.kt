/*
 * Serializes a DefaultAdConfig by copying its replaceContentDuration into a
 * DefaultAdConfigSurrogate and encoding that. The descriptor comes from the same surrogate
 * serializer, so the advertised shape matches what is written.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.DefaultAdConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultAdConfigSerializer : KSerializer<DefaultAdConfig> {

    override val descriptor = DefaultAdConfigSurrogate.serializer().descriptor

    /**
     * Decoding a [DefaultAdConfig] is not supported and throws a [NotImplementedError].
     */
    override fun deserialize(decoder: Decoder): DefaultAdConfig =
        throw NotImplementedError("Deserializing DefaultAdConfig is not implemented")

    /**
     * Only replaceContentDuration is carried over.
     */
    override fun serialize(encoder: Encoder, value: DefaultAdConfig) = encoder.encodeSerializableValue(
        DefaultAdConfigSurrogate.serializer(),
        DefaultAdConfigSurrogate(value.replaceContentDuration),
    )
}
