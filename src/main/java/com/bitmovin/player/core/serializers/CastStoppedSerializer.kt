/*
 * Converts PlayerEvent.CastStopped to and from an empty structure. encode only opens and closes
 * it, and deserialize accepts nothing but an immediate end of elements before it returns a fresh
 * event.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object CastStoppedSerializer : KSerializer<PlayerEvent.CastStopped> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStopped", null, 0).apply {
        }

    public override fun serialize(encoder: Encoder, value: PlayerEvent.CastStopped) {
        this.encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: PlayerEvent.CastStopped) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): PlayerEvent.CastStopped {
        val input = decoder.beginStructure(this.descriptor)
        // In index mode the first index must be -1, meaning no elements are left; any other value
        // names an element this empty descriptor cannot hold, so UnknownFieldException is raised.
        if (!input.decodeSequentially()) {
            var index = input.decodeElementIndex(this.descriptor)
            if (index != -1) {
                throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return PlayerEvent.CastStopped()
    }
}
