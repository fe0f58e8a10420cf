package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [PlayerEvent.CueEnter] objects.
 */
object CueEnterSerializer : KSerializer<PlayerEvent.CueEnter> {

    /**
     * The descriptor wraps the surrogate's layout under its own serial name, so the output has the
     * surrogate's fields.
     */
    override val descriptor = SerialDescriptor(
        "PlayerEvent.CueEnter",
        CueEventSurrogate.serializer().descriptor,
    )

    /**
     * Only encoding is supported; any attempt to read a CueEnter throws.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PlayerEvent.CueEnter not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueEnter) {
        // The cue's fields are copied into a flat surrogate, its layout into WebVTT settings.
        val cueEvent = CueEventSurrogate(
            start = value.cue.start,
            end = value.cue.end,
            text = value.cue.text,
            html = value.cue.html,
            image = value.cue.image,
            vtt = toVttProperties(value.cue),
        )
        // This is written with the surrogate's serializer, so the field names and order come from
        // CueEventSurrogate and not from the Cue.
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), cueEvent)
    }
}

