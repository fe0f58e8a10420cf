/*
 * Writes a SourceWarningCode as a single primitive string taken from its value property rather
 * than as a structure, matching the STRING descriptor. Reading is not supported: deserialize
 * always throws NotImplementedError, and its Nothing return type records that it never returns
 * normally.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceWarningCodeSerializer : KSerializer<SourceWarningCode> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SourceWarningCode", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SourceWarningCode) = encoder.encode(value)

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of SourceWarningCode not implemented")
    }

    private fun Encoder.encode(obj: SourceWarningCode) =
        encodeString(obj.value)
}
