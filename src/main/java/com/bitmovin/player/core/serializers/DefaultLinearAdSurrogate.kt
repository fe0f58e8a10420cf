/*
 * Holds the nine values of a linear ad in a flat, serializable form and converts it to and from a
 * nine-element structure. Encoding goes from Serializer.encode to the companion's write, which
 * emits every element in index order. Decoding reads the elements sequentially or by index and
 * sets one bit per element seen. It then hands that mask to the internal constructor, which
 * rejects the result unless all nine bits are set. Only the AdData element is resolved at run
 * time, through a contextual serializer with a polymorphic fallback; every other element uses a
 * fixed primitive or string serializer.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * All fields are private, so only equals, hashCode, toString and the companion's write read them
 * back.
 */
internal class DefaultLinearAdSurrogate {
    /**
     * Field order fixes the element indices: width 0, height 1, isLinear 2, id 3, mediaFileUrl 4,
     * clickThroughUrl 5, data 6, duration 7, skippableAfter 8. The descriptor, write,
     * childSerializers and deserialize all depend on it.
     */
    private val width: Int
    private val height: Int
    private val isLinear: Boolean
    private val id: String?
    private val mediaFileUrl: String?
    private val clickThroughUrl: String?
    private val data: AdData?
    private val duration: Double
    private val skippableAfter: Double?

    internal constructor(
        seen1: Int,
        width: Int,
        height: Int,
        isLinear: Boolean,
        id: String?,
        mediaFileUrl: String?,
        clickThroughUrl: String?,
        data: AdData?,
        duration: Double,
        skippableAfter: Double?,
        serializationConstructorMarker: SerializationConstructorMarker?
    ) {
        // 511 is 2^9 − 1, one bit per element. For example, seen1 = 509 (bit 1 clear) gives 509
        // and 511 = 509, not 511, so the error names height as missing.
        if (511 != (seen1 and 511)) {
            throwMissingFieldException(seen1, 511, Serializer.descriptor)
        }
        this.width = width
        this.height = height
        this.isLinear = isLinear
        this.id = id
        this.mediaFileUrl = mediaFileUrl
        this.clickThroughUrl = clickThroughUrl
        this.data = data
        this.duration = duration
        this.skippableAfter = skippableAfter
    }

    /**
     * Builds an instance directly from code, with no presence check, because every value is
     * supplied as an argument.
     */
    constructor(
        width: Int,
        height: Int,
        isLinear: Boolean,
        id: String?,
        mediaFileUrl: String?,
        clickThroughUrl: String?,
        data: AdData?,
        duration: Double,
        skippableAfter: Double?
    ) {
        this.width = width
        this.height = height
        this.isLinear = isLinear
        this.id = id
        this.mediaFileUrl = mediaFileUrl
        this.clickThroughUrl = clickThroughUrl
        this.data = data
        this.duration = duration
        this.skippableAfter = skippableAfter
    }

    /**
     * Checks the nine fields in declaration order and returns false at the first mismatch; a
     * non-surrogate argument is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefaultLinearAdSurrogate) {
            return false
        }
        if (this.width != other.width) {
            return false
        }
        if (this.height != other.height) {
            return false
        }
        if (this.isLinear != other.isLinear) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.mediaFileUrl != other.mediaFileUrl) {
            return false
        }
        if (this.clickThroughUrl != other.clickThroughUrl) {
            return false
        }
        if (this.data != other.data) {
            return false
        }
        // compareTo orders doubles totally, so NaN matches NaN and 0.0 differs from -0.0. This
        // keeps equals consistent with duration.hashCode().
        if (this.duration.compareTo(other.duration) != 0) {
            return false
        }
        if (this.skippableAfter != other.skippableAfter) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold over the same nine fields that equals compares; a null field
        // contributes 0, so equal objects always hash alike.
        var result = this.width.hashCode()
        result = result * 31 + this.height.hashCode()
        result = result * 31 + this.isLinear.hashCode()
        result = result * 31 + (this.id?.hashCode() ?: 0)
        result = result * 31 + (this.mediaFileUrl?.hashCode() ?: 0)
        result = result * 31 + (this.clickThroughUrl?.hashCode() ?: 0)
        result = result * 31 + (this.data?.hashCode() ?: 0)
        result = result * 31 + this.duration.hashCode()
        result = result * 31 + (this.skippableAfter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DefaultLinearAdSurrogate(width=" + this.width + ", height=" + this.height + ", isLinear=" + this.isLinear + ", id=" + this.id + ", mediaFileUrl=" + this.mediaFileUrl + ", clickThroughUrl=" + this.clickThroughUrl + ", data=" + this.data + ", duration=" + this.duration + ", skippableAfter=" + this.skippableAfter + ")"
    }

    companion object {

        /**
         * Only slot 6 is filled; the other slots stay null because write and childSerializers()
         * use fixed serializers for those indices. Slot 6 first looks for a contextual AdData
         * serializer in the module and otherwise falls back to the polymorphic AdData serializer.
         */
        private val childSerializers: Array<KSerializer<*>?> = arrayOfNulls<KSerializer<*>>(9).apply {
            this[6] =
                ContextualSerializer(
                    AdData::class,
                    PolymorphicSerializer(AdData::class, arrayOf()).nullable as KSerializer<AdData>, arrayOf<KSerializer<*>>()
                )
        }

        @JvmStatic
        fun getChildSerializers(): Array<KSerializer<*>?> {
            return childSerializers
        }

        /**
         * The caller must already have opened the structure and must close it afterwards, as
         * encode does. Every element is written, null ones included, in index order 0 to 8.
         */
        @JvmStatic
        fun write(self: DefaultLinearAdSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            val childSerializers = this.getChildSerializers()
            output.encodeIntElement(serialDesc, 0, self.width)
            output.encodeIntElement(serialDesc, 1, self.height)
            output.encodeBooleanElement(serialDesc, 2, self.isLinear)
            output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer, self.id)
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer, self.mediaFileUrl)
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer, self.clickThroughUrl)
            // The contextual AdData serializer from slot 6 is cast to a typed serializer so it can
            // be passed for the possibly null data value.
            output.encodeNullableSerializableElement(serialDesc, 6, childSerializers[6] as KSerializer<AdData>, self.data)
            output.encodeDoubleElement(serialDesc, 7, self.duration)
            output.encodeNullableSerializableElement(serialDesc, 8, DoubleSerializer, self.skippableAfter)
        }

        /**
         * Gives callers the single Serializer object rather than a new instance.
         */
        fun serializer(): KSerializer<DefaultLinearAdSurrogate> {
            return Serializer
        }
    }

    /**
     * Implemented as a GeneratedSerializer so that the descriptor, which receives this object, can
     * take its element descriptors from childSerializers().
     */
    internal object Serializer : GeneratedSerializer<DefaultLinearAdSurrogate> {
        /**
         * Nine elements, each marked non-optional; the names are added in field order, so an
         * element's position here is its index in write and deserialize.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.DefaultLinearAdSurrogate", this,
            9
        ).apply {
            addElement("width", false)
            addElement("height", false)
            addElement("isLinear", false)
            addElement("id", false)
            addElement("mediaFileUrl", false)
            addElement("clickThroughUrl", false)
            addElement("data", false)
            addElement("duration", false)
            addElement("skippableAfter", false)
        }

        /**
         * Returns nullable wrappers for id, mediaFileUrl, clickThroughUrl, data and
         * skippableAfter, so the element descriptors report which elements accept null. The array
         * order must match the element indices.
         */
        public override fun childSerializers(): Array<KSerializer<*>> {
            val childSerializers = getChildSerializers()
            return arrayOf(
                IntSerializer as KSerializer<*>,
                IntSerializer as KSerializer<*>,
                BooleanSerializer as KSerializer<*>,
                StringSerializer.nullable as KSerializer<*>,
                StringSerializer.nullable as KSerializer<*>,
                StringSerializer.nullable as KSerializer<*>,
                (childSerializers[6] as KSerializer<AdData>).nullable as KSerializer<*>, DoubleSerializer as KSerializer<*>,
                DoubleSerializer.nullable as KSerializer<*>
            )
        }

        public override fun serialize(encoder: Encoder, value: DefaultLinearAdSurrogate) {
            this.encode(encoder, value)
        }

        fun encode(encoder: Encoder, value: DefaultLinearAdSurrogate) {
            val output = encoder.beginStructure(descriptor)
            DefaultLinearAdSurrogate.write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        public override fun deserialize(decoder: Decoder): DefaultLinearAdSurrogate {
            // Slot 6 is fetched once and reused for the data element on both decoding paths.
            val childSerializers = getChildSerializers()
            var kotlinxSerializationInternalTemporaryBitField0 = 0
            var width: Int
            var height: Int
            var isLinear: Boolean
            var id: String?
            var mediaFileUrl: String?
            var clickThroughUrl: String?
            var data: AdData?
            var duration: Double
            var skippableAfter: Double?
            val input = decoder.beginStructure(this.descriptor)
            // Taken only when the decoder guarantees that all elements arrive in index order, so
            // each one is read in turn with no index lookup.
            if (input.decodeSequentially()) {
                width = input.decodeIntElement(descriptor, 0)
                height = input.decodeIntElement(descriptor, 1)
                isLinear = input.decodeBooleanElement(descriptor, 2)
                id = input.decodeNullableSerializableElement(descriptor,
                    3, StringSerializer, null as String?) as String?
                mediaFileUrl = input.decodeNullableSerializableElement(descriptor,
                    4, StringSerializer, null as String?) as String?
                clickThroughUrl = input.decodeNullableSerializableElement(descriptor,
                    5, StringSerializer, null as String?) as String?
                data = input.decodeNullableSerializableElement(descriptor,
                    6, childSerializers[6] as KSerializer<AdData>, null as AdData?) as AdData?
                duration = input.decodeDoubleElement(descriptor, 7)
                // After this read all nine elements are known to be present, so the mask is set to
                // 511 directly instead of bit by bit.
                skippableAfter = input.decodeNullableSerializableElement(descriptor,
                    8, DoubleSerializer, null as Double?) as Double?
                kotlinxSerializationInternalTemporaryBitField0 = 511
            } else {
                // Placeholder values satisfy Kotlin's definite-assignment rule. An object can only
                // be built when every bit is set, which means every element was decoded, so a
                // placeholder never reaches a finished instance.
                var isDone = false
                width = 0
                height = 0
                isLinear = false
                id = null as String?
                mediaFileUrl = null as String?
                clickThroughUrl = null as String?
                data = null as AdData?
                duration = 0.0
                skippableAfter = null as Double?
                while (!isDone) {
                    // Index k sets bit 2^k, for example index 7 (duration) sets 128; -1 ends the
                    // loop, and any other index raises UnknownFieldException.
                    val index = input.decodeElementIndex(this.descriptor)
                    when (index) {
                        -1 -> isDone = true
                        0 -> {
                            width = input.decodeIntElement(descriptor, 0)
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 1
                        }
                        1 -> {
                            height = input.decodeIntElement(descriptor, 1)
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 2
                        }
                        2 -> {
                            isLinear = input.decodeBooleanElement(descriptor, 2)
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 4
                        }
                        3 -> {
                            id = input.decodeNullableSerializableElement(descriptor, 3,
                                StringSerializer, id as String?) as String?
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 8
                        }
                        4 -> {
                            mediaFileUrl = input.decodeNullableSerializableElement(descriptor, 4,
                                StringSerializer, mediaFileUrl as String?) as String?
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 16
                        }
                        5 -> {
                            clickThroughUrl = input.decodeNullableSerializableElement(descriptor, 5,
                                StringSerializer, clickThroughUrl as String?) as String?
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 32
                        }
                        6 -> {
                            // The current data value is passed as the previous one, so a repeated
                            // key overwrites it, and ORing a bit that is already set leaves the
                            // mask unchanged.
                            data = input.decodeNullableSerializableElement(descriptor, 6,
                                childSerializers[6] as KSerializer<AdData>, data as AdData?) as AdData?
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 64
                        }
                        7 -> {
                            duration = input.decodeDoubleElement(descriptor, 7)
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 128
                        }
                        8 -> {
                            skippableAfter = input.decodeNullableSerializableElement(descriptor, 8,
                                DoubleSerializer, skippableAfter as Double?) as Double?
                            kotlinxSerializationInternalTemporaryBitField0 =
                                kotlinxSerializationInternalTemporaryBitField0 or 256
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // No presence check happens here; it happens in the internal constructor, which
            // receives the collected mask.
            input.endStructure(descriptor)
            // Passes the collected mask as seen1, so input missing any element throws in the
            // constructor before any field is assigned.
            return DefaultLinearAdSurrogate(kotlinxSerializationInternalTemporaryBitField0, width,
                height, isLinear, id, mediaFileUrl, clickThroughUrl, data, duration, skippableAfter,
                null as SerializationConstructorMarker?)
        }
    }


}
