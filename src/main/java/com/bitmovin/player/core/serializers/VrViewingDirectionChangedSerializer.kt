/*
 * Converts a PlayerEvent.VrViewingDirectionChanged to and from an empty structure. The descriptor
 * declares no elements, and serialize opens and closes a structure without writing any data from
 * the event. deserialize consumes such a structure and returns a new event built with no
 * arguments.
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

internal object VrViewingDirectionChangedSerializer : KSerializer<PlayerEvent.VrViewingDirectionChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChanged {
        val serialDesc = descriptor
        val c = decoder.beginStructure(serialDesc)
        if (!c.decodeSequentially()) {
            // With no elements declared, the only acceptable result is -1; any other index means
            // the input carries an element, and that element is rejected with
            // UnknownFieldException.
            val index = c.decodeElementIndex(serialDesc)
            if (index != -1) throw UnknownFieldException(index)
        }

        c.endStructure(serialDesc)
        return PlayerEvent.VrViewingDirectionChanged()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChanged) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc)
        // endStructure still runs, so formats emit a closed, empty structure rather than nothing.
        output.endStructure(serialDesc)
    }
}
