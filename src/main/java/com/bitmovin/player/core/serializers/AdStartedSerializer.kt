/*
 * Converts PlayerEvent.AdStarted to and from any kotlinx.serialization format by hand, using a
 * class descriptor of eight named elements whose indexes 0 to 7 both deserialize and serialize
 * rely on. Decoding reads the elements either in fixed order or by index, records each one in a
 * bitmask, then requires the first seven before building the event. Encoding writes all seven
 * required elements and adds the ad only when it is present or defaults are requested. The
 * clientType and ad elements go through contextual serializers, so a serializers module can
 * replace how they are handled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdStartedSerializer : KSerializer<PlayerEvent.AdStarted> {
    /**
     * Element order here fixes the indexes used below, and the names come from the AdStarted
     * properties, so renaming a property changes the encoded name. Only ad is optional, which is
     * why the missing-field check ignores bit 0x80.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdStarted") {
        element<AdSourceType>(PlayerEvent.AdStarted::clientType.name)
        element<String>(PlayerEvent.AdStarted::clickThroughUrl.name)
        element<Int>(PlayerEvent.AdStarted::indexInQueue.name)
        element<Double>(PlayerEvent.AdStarted::duration.name)
        element<Double>(PlayerEvent.AdStarted::timeOffset.name)
        element<String>(PlayerEvent.AdStarted::position.name)
        element<Double>(PlayerEvent.AdStarted::skipOffset.name)
        element<Ad>(PlayerEvent.AdStarted::ad.name, isOptional = true)
    }

    // Contextual lookup first, falling back to the nullable default serializer
    @Suppress("UNCHECKED_CAST")
    private val clientTypeSerializer = ContextualSerializer(
        AdSourceType::class,
        AdSourceType.serializer().nullable as KSerializer<AdSourceType>,
        emptyArray(),
    )

    /**
     * A contextually registered Ad serializer wins here, otherwise a nullable polymorphic Ad
     * serializer is used; the cast only makes the nullable serializer fit the non-null type
     * parameter.
     */
    @Suppress("UNCHECKED_CAST")
    private val adSerializer = ContextualSerializer(
        Ad::class,
        PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>,
        emptyArray(),
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.AdStarted {
        var clientType: AdSourceType? = null
        var clickThroughUrl: String? = null
        var indexInQueue = 0
        var duration = 0.0
        var timeOffset = 0.0
        var position: String? = null
        var skipOffset = 0.0
        var ad: Ad? = null
        // One bit per element index, bit i for element i, so 0x01 is clientType and 0x80 is ad;
        // this lets a zero or null read from the input be told apart from an element that never
        // arrived.
        var seenElements = 0

        decoder.decodeStructure(descriptor) {
            // Sequential mode means the format supplies every element in descriptor order, so each
            // index is read directly without asking for indexes.
            if (decodeSequentially()) {
                clientType = decodeNullableSerializableElement(descriptor, 0, clientTypeSerializer, null)
                clickThroughUrl = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                indexInQueue = decodeIntElement(descriptor, 2)
                duration = decodeDoubleElement(descriptor, 3)
                timeOffset = decodeDoubleElement(descriptor, 4)
                position = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                skipOffset = decodeDoubleElement(descriptor, 6)
                ad = decodeNullableSerializableElement(descriptor, 7, adSerializer, null)
                // 0xff sets all eight bits, since in this mode every element, the optional ad
                // included, has been read.
                seenElements = 0xff
            } else {
                // Otherwise the format reports indexes in any order until DECODE_DONE; an index
                // outside 0 to 7 throws UnknownFieldException, and a repeated element overwrites
                // the earlier value.
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The current value is passed as the previous value, so a repeated key
                            // hands the serializer what was read before.
                            clientType = decodeNullableSerializableElement(descriptor, i, clientTypeSerializer, clientType)
                            seenElements = seenElements or 0x01
                        }
                        1 -> {
                            clickThroughUrl = decodeNullableSerializableElement(descriptor, i, String.serializer(), clickThroughUrl)
                            seenElements = seenElements or 0x02
                        }
                        2 -> {
                            indexInQueue = decodeIntElement(descriptor, i)
                            seenElements = seenElements or 0x04
                        }
                        3 -> {
                            duration = decodeDoubleElement(descriptor, i)
                            seenElements = seenElements or 0x08
                        }
                        4 -> {
                            timeOffset = decodeDoubleElement(descriptor, i)
                            seenElements = seenElements or 0x10
                        }
                        5 -> {
                            position = decodeNullableSerializableElement(descriptor, i, String.serializer(), position)
                            seenElements = seenElements or 0x20
                        }
                        6 -> {
                            skipOffset = decodeDoubleElement(descriptor, i)
                            seenElements = seenElements or 0x40
                        }
                        7 -> {
                            ad = decodeNullableSerializableElement(descriptor, i, adSerializer, ad)
                            seenElements = seenElements or 0x80
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }

        // Every element except the optional ad is required
        if ((seenElements and 0x7f) != 0x7f) {
            // For example, input with every element but skipOffset gives 0xbf; 0xbf and 0x7f is
            // 0x3f, not 0x7f, so this throws and uses the descriptor to name the missing element.
            throwMissingFieldException(seenElements, 0x7f, descriptor)
        }

        // Arguments are positional and must follow the AdStarted constructor order; ad stays null
        // when it was absent.
        return PlayerEvent.AdStarted(
            clientType,
            clickThroughUrl,
            indexInQueue,
            duration,
            timeOffset,
            position,
            skipOffset,
            ad,
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdStarted) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, clientTypeSerializer, value.clientType)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.clickThroughUrl)
            encodeIntElement(descriptor, 2, value.indexInQueue)
            encodeDoubleElement(descriptor, 3, value.duration)
            encodeDoubleElement(descriptor, 4, value.timeOffset)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.position)
            encodeDoubleElement(descriptor, 6, value.skipOffset)
            // A null ad is skipped unless the format encodes defaults, matching its optional flag
            // so decoding leaves it null; the other nullable elements are always written, null or
            // not.
            if (shouldEncodeElementDefault(descriptor, 7) || value.ad != null) {
                encodeNullableSerializableElement(descriptor, 7, adSerializer, value.ad)
            }
        }
    }
}
