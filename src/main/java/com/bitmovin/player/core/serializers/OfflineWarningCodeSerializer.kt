/*
 * Writes an OfflineWarningCode as a single string primitive taken from its value property. Because
 * the descriptor declares kind STRING, formats such as JSON emit a bare string rather than an
 * object.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OfflineWarningCodeSerializer : KSerializer<OfflineWarningCode> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OfflineWarningCode", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): OfflineWarningCode =
        throw NotImplementedError("Deserialization of OfflineWarningCode not implemented")

    override fun serialize(encoder: Encoder, value: OfflineWarningCode) {
        // No structure is opened here, so this one string is the whole encoded form of the code.
        encoder.encodeString(value.value)
    }
}
