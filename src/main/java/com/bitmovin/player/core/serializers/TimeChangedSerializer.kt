/*
 * Converts a PlayerEvent.TimeChanged to and from a one-element structure whose required "time"
 * field is a Double. deserialize reads that element either directly or through an index loop,
 * records in a one-bit mask whether it appeared, and fails if it did not. serialize always writes
 * the element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object TimeChangedSerializer : KSerializer<PlayerEvent.TimeChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeChanged", null, 1).apply {
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeChanged {
        val serialDesc = descriptor
        val c = decoder.beginStructure(serialDesc)
        var i = 0
        var seen0 = 0
        var loop = true
        // 0.0 is only a placeholder; the missing-field check below keeps it from reaching an event
        // when time was absent.
        var time = 0.0

        if (c.decodeSequentially()) {
            time = c.decodeDoubleElement(serialDesc, 0)
            seen0 = 0x00000001
        } else {
            // Loops until decodeElementIndex returns -1; any index other than 0 is rejected with
            // UnknownFieldException.
            while (loop) {
                i = c.decodeElementIndex(serialDesc)

                when (i) {
                    -1 -> loop = false
                    0 -> {
                        time = c.decodeDoubleElement(serialDesc, 0)
                        seen0 = seen0 or 0x00000001
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        c.endStructure(serialDesc)

        // Example: {"time": 12.5} sets seen0 to 1 and returns TimeChanged(12.5), while {} leaves
        // seen0 at 0 and throws a missing-field error that names time.
        if (seen0 != 0x00000001) {
            throwMissingFieldException(seen0, 0x00000001, serialDesc)
        }

        return PlayerEvent.TimeChanged(time = time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeChanged) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)

        output.encodeDoubleElement(serialDesc, 0, value.time)
        output.endStructure(serialDesc)
    }
}
