/*
 * Writes a DefaultSource as a SourceSurrogate built from its id and config. The surrogate's
 * serializer supplies both the declared descriptor and the actual encoding.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.playback.DefaultSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultSourceSerializer : KSerializer<DefaultSource> {
    override val descriptor: SerialDescriptor = SourceSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultSource not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultSource) {
        // Arguments are positional, so their order must match the SourceSurrogate constructor: id
        // first, then config.
        SourceSurrogate(
            value.id,
            value.config
        ).let {
            encoder.encodeSerializableValue(SourceSurrogate.serializer(), it)
        }
    }
}
