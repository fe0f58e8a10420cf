/*
 * Reads and writes SourceEvent.AudioDownloadQualityChanged as a two-element structure whose serial
 * names sourceQuality and targetQuality carry the event's oldAudioQuality and newAudioQuality.
 * Both keys are required but their values may be null. Each AudioQuality goes through a contextual
 * serializer with no fallback, so the format's serializers module must supply one. deserialize
 * records the keys it has read in a bit mask and checks it only after the structure is closed;
 * serialize writes both elements every time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("SERIALIZER_TYPE_INCOMPATIBLE", "RETURN_TYPE_MISMATCH_ON_INHERITANCE")
@OptIn(InternalSerializationApi::class)
internal object AudioDownloadQualityChangedSerializer : KSerializer<SourceEvent.AudioDownloadQualityChanged> {
    /**
     * The order of the addElement calls fixes the indices, 0 for sourceQuality and 1 for
     * targetQuality, and the count 2 must match them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.AudioDownloadQualityChanged",
            null,
            2,
        ).apply {
            // isOptional = false makes the key required, not the value: a key present with null
            // passes the mask check in deserialize.
            addElement("sourceQuality", isOptional = false)
            addElement("targetQuality", isOptional = false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioDownloadQualityChanged {
        // Declared outside decodeStructure so the values are still available after the structure
        // ends and the mask has been checked.
        var oldAudioQuality: AudioQuality? = null
        var newAudioQuality: AudioQuality? = null
        // bit mask of the elements read so far
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                oldAudioQuality =
                    decodeNullableSerializableElement(
                        descriptor,
                        0,
                        deserializer = ContextualSerializer(AudioQuality::class),
                        previousValue = null,
                    )
                newAudioQuality =
                    decodeNullableSerializableElement(
                        descriptor,
                        1,
                        deserializer = ContextualSerializer(AudioQuality::class),
                        previousValue = null,
                    )
                // Sequential mode reads both elements, so the mask is set directly to 3, meaning
                // bits 1 and 2 are both set.
                seen = 3
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            oldAudioQuality =
                                decodeNullableSerializableElement(
                                    descriptor,
                                    0,
                                    deserializer = ContextualSerializer(AudioQuality::class),
                                    previousValue = oldAudioQuality,
                                )
                            // Bit value 1 marks element 0. A duplicate key sets the same bit
                            // again, and the later value replaces the earlier one.
                            seen = seen or 1
                        }
                        1 -> {
                            newAudioQuality =
                                decodeNullableSerializableElement(
                                    descriptor,
                                    1,
                                    deserializer = ContextualSerializer(AudioQuality::class),
                                    previousValue = newAudioQuality,
                                )
                            // Bit value 2 marks element 1.
                            seen = seen or 2
                        }
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }
        }

        // 3 is the mask with both required bits set. Example: input carrying only targetQuality
        // leaves seen = 2, and 2 and 3 = 2, which is not 3, so throwMissingFieldException reports
        // sourceQuality as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.AudioDownloadQualityChanged(
            oldAudioQuality = oldAudioQuality,
            newAudioQuality = newAudioQuality,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioDownloadQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // There is no shouldEncodeElementDefault check because both elements are required;
            // null values are written too, so the output always passes the decoder's mask check.
            encodeNullableSerializableElement(
                descriptor,
                0,
                serializer = ContextualSerializer(AudioQuality::class),
                value.oldAudioQuality,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                serializer = ContextualSerializer(AudioQuality::class),
                value.newAudioQuality,
            )
        }
    }
}
