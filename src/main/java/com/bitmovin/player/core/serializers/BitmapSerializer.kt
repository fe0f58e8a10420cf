/*
 * Writes an Android Bitmap as one string holding a PNG data URI: the bitmap is compressed into an
 * in-memory buffer, Base64-encoded and given the data URI prefix, which is why the descriptor
 * declares a primitive string kind.
 */
package com.bitmovin.player.core.serializers

import android.graphics.Bitmap
import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.ByteArrayOutputStream

object BitmapSerializer : KSerializer<Bitmap> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("bitmap", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing Bitmap not implemented")
    }

    override fun serialize(encoder: Encoder, value: Bitmap) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: Bitmap) {
        val byteStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 does not change the output.
        value.compress(Bitmap.CompressFormat.PNG, 100, byteStream)
        // Base64.DEFAULT breaks its output into lines, so the string contains newline characters.
        encoder.encodeString("data:image/png;base64,${Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT)}")
    }
}
