/*
 * Encodes an AdvertisingConfig by copying its schedule and imaUiElements into an
 * AdvertisingConfigSurrogate and passing that to the surrogate's serializer, so the written shape
 * is whatever the surrogate describes.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdvertisingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdvertisingConfigSerializer : KSerializer<AdvertisingConfig> {

    /**
     * The surrogate's own descriptor is reused, so the schema this serializer reports matches what
     * serialize writes through that same serializer.
     */
    override val descriptor: SerialDescriptor = AdvertisingConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AdvertisingConfig =
        throw NotImplementedError("Deserializing AdvertisingConfig not implemented")

    override fun serialize(encoder: Encoder, value: AdvertisingConfig) {
        // The schedule is wrapped in ScheduleSurrogate, and the surrogate's serializer writes
        // the fields.
        val surrogate = AdvertisingConfigSurrogate(
            schedule = ScheduleSurrogate(value.schedule),
            imaUiElements = value.imaUiElements,
        )
        encoder.encodeSerializableValue(AdvertisingConfigSurrogate.serializer(), surrogate)
    }
}
