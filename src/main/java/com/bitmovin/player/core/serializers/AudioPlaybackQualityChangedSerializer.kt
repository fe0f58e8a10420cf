/*
 * Converts PlayerEvent.AudioPlaybackQualityChanged to and from a two-element structure that holds
 * the old and new AudioQuality under the keys sourceQuality and targetQuality. Both values go
 * through a ContextualSerializer with no fallback, so the AudioQuality serializer is looked up in
 * the encoder's or decoder's SerializersModule at run time and must be registered there. encode
 * writes element 0 and then element 1. deserialize reads them sequentially or by index and tracks
 * each one in a bit mask. It builds the event only once both keys have been seen.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.AudioPlaybackQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AudioPlaybackQualityChanged", null, 2).apply {
            // Index 0 carries oldAudioQuality and index 1 carries newAudioQuality; the keys differ
            // from the property names, so renaming either side must keep these indices in step
            // with encode and deserialize.
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    public override fun serialize(encoder: Encoder, value: PlayerEvent.AudioPlaybackQualityChanged) {
        this.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: PlayerEvent.AudioPlaybackQualityChanged) {
        val output = encoder.beginStructure(descriptor)
        // A new ContextualSerializer is built on every call; because its fallback is null, a
        // module without an AudioQuality serializer makes this throw a SerializationException.
        output.encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, arrayOf<KSerializer<*>>()), value.oldAudioQuality)
        output.encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, arrayOf<KSerializer<*>>()), value.newAudioQuality)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PlayerEvent.AudioPlaybackQualityChanged {
        var kotlinxSerializationInternalTemporaryBitField0 = 0
        var oldAudioQuality: AudioQuality? = null
        var newAudioQuality: AudioQuality? = null
        val input = decoder.beginStructure(this.descriptor)
        // This path runs only when the decoder promises that elements arrive in index order with
        // none missing, so both bits are set at once (3 = 1 or 2).
        if (input.decodeSequentially()) {
            oldAudioQuality = input.decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, arrayOf<KSerializer<*>>()), oldAudioQuality) as AudioQuality?
            newAudioQuality = input.decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, arrayOf<KSerializer<*>>()), newAudioQuality) as AudioQuality?
            kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 3
        } else {
            var index: Int
            loop@ while (true) {
                index = input.decodeElementIndex(this.descriptor)
                when (index) {
                    -1 -> break@loop
                    0 -> {
                        // Passing the current value as the previous one means a repeated key
                        // simply overwrites it, and setting a bit that is already set changes
                        // nothing.
                        oldAudioQuality = input.decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, arrayOf<KSerializer<*>>()), oldAudioQuality) as AudioQuality?
                        kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 1
                        continue
                    }
                    1 -> {
                        newAudioQuality = input.decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, arrayOf<KSerializer<*>>()), newAudioQuality) as AudioQuality?
                        kotlinxSerializationInternalTemporaryBitField0 = kotlinxSerializationInternalTemporaryBitField0 or 2
                        continue
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Mask 3 needs both bits: input with only sourceQuality leaves 1, and 1 and 3 is 1, not 3,
        // so the error reports targetQuality as missing.
        if (3 != (kotlinxSerializationInternalTemporaryBitField0 and 3)) {
            throwMissingFieldException(
                kotlinxSerializationInternalTemporaryBitField0,
                3,
                descriptor
            )
        }
        // The event is constructed positionally, so the old quality must come first and the new
        // one second.
        return PlayerEvent.AudioPlaybackQualityChanged(oldAudioQuality, newAudioQuality)
    }
}
