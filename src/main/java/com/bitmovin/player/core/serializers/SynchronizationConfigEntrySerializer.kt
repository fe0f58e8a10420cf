/*
 * Converts SynchronizationConfigEntry to and from a structure with a source string at index 0 and
 * a LiveSynchronizationMethod at index 1. The method is handled by whatever serializer
 * serializer<LiveSynchronizationMethod>() resolves for that type. serialize writes both elements
 * in index order. deserialize collects the two elements, sequentially or by reported index,
 * records each in a bit of bitField, and throws if either is absent before passing them to the
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@Suppress(
    "DeprecatedCallableAddReplaceWith",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
)
@OptIn(InternalSerializationApi::class)
@Serializer(forClass = SynchronizationConfigEntry::class)
internal object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {

    override fun serialize(
        encoder: Encoder,
        value: SynchronizationConfigEntry,
    ) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.source)
        composite.encodeSerializableElement(descriptor, 1, serializer<LiveSynchronizationMethod>(), value.method)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
        var bitField = 0
        var source = ""
        // method is nullable only so it has a value before decoding; the bit check below ensures
        // it was set before the constructor call.
        var method: LiveSynchronizationMethod? = null
        val composite = decoder.beginStructure(descriptor)
        if (composite.decodeSequentially()) {
            source = composite.decodeStringElement(descriptor, 0)
            method = composite.decodeSerializableElement(descriptor, 1, serializer<LiveSynchronizationMethod>(), null)
            // 3 marks both bits, since a sequential decoder supplies every element.
            bitField = 3
        } else {
            var input = true
            while (input) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> input = false
                    0 -> {
                        source = composite.decodeStringElement(descriptor, 0)
                        bitField = bitField or (1 shl 0)
                    }
                    1 -> {
                        // The earlier method value is passed as the previous value in case the
                        // element occurs more than once.
                        method = composite.decodeSerializableElement(descriptor, 1, serializer<LiveSynchronizationMethod>(), method)
                        bitField = bitField or (1 shl 1)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        if (3 != (bitField and 3)) {
            throwMissingFieldException(bitField, 3, descriptor)
        }
        // The !! holds here: bit 1 is set only after decodeSerializableElement returns a non-null
        // method, and a clear bit 1 has already thrown above.
        return SynchronizationConfigEntry(
            source,
            method!!,
        )
    }

}
