/*
 * Write-only serializer for DefaultImaAdData. It copies the object's nineteen properties into an
 * AdDataSurrogate and encodes that surrogate with its generated serializer. It also borrows the
 * surrogate's descriptor, so the declared schema and the written data match. Decoding always
 * fails.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.DefaultImaAdData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdDataSerializer : KSerializer<DefaultImaAdData> {
    /**
     * Declared to return Nothing, because every call throws NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultImaAdData not implemented")
    }

    /**
     * Reusing the surrogate's descriptor keeps the schema identical to what serialize writes.
     */
    override val descriptor: SerialDescriptor = AdDataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DefaultImaAdData) {
        val adDataSurrogate =
            with(value) {
                // Arguments are positional, so their order must follow AdDataSurrogate's
                // constructor; if two parameters of the same type were swapped, their values would
                // be exchanged without a compile error.
                AdDataSurrogate(
                    mimeType,
                    bitrate,
                    minBitrate,
                    maxBitrate,
                    dealId,
                    traffickingParameters,
                    adTitle,
                    adSystem,
                    wrapperAdIds,
                    adDescription,
                    advertiser,
                    apiFramework,
                    creative,
                    mediaFileId,
                    delivery,
                    codec,
                    minSuggestedDuration,
                    pricing,
                    survey,
                )
            }
        encoder.encodeSerializableValue(AdDataSurrogate.serializer(), adDataSurrogate)
    }
}
