package com.bitmovin.player.core.trackstate

import com.bitmovin.player.core.serialization.StreamKey
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * A key without fields, for a source that has a single track of its kind: every key of one class
 * is the same key.
 */
abstract class SingleTrackKey<T>(private val type: StreamKey.Type) : StreamKey<T> {
    /**
     * The reader expects this exact order: an int version, then the UTF type name. The key itself
     * adds no fields.
     */
    override fun write(dos: DataOutputStream) {
        dos.writeInt(type.version)
        dos.writeUTF(type.name)
    }

    /**
     * Equality goes by the exact class. Keys read at different times are equal, but a subclass
     * instance never equals its parent's.
     */
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    /**
     * The hash is derived from the class, consistent with equals, so all keys of one class share
     * one hash.
     */
    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = type.name
}

/** The single track of a progressive MP4 source. */
class Mp4TrackHandler : SingleTrackKey<Mp4TrackHandler>(TYPE) {
    companion object {
        @JvmField
        val TYPE: StreamKey.Type = object : StreamKey.Type("mp4", 0) {
            override fun read(di: DataInputStream, version: Int): StreamKey<*> = Mp4TrackHandler()
        }
    }
}

/** The single track of a WebVTT subtitle source. */
class WebVttTrackHandler : SingleTrackKey<WebVttTrackHandler>(TYPE) {
    companion object {
        @JvmField
        val TYPE: StreamKey.Type = object : StreamKey.Type("webvtt", 0) {
            override fun read(di: DataInputStream, version: Int): StreamKey<*> = WebVttTrackHandler()
        }
    }
}

/** The thumbnail track of a source. */
class ThumbnailTrackKey : SingleTrackKey<ThumbnailTrackKey>(TYPE) {
    companion object {
        @JvmField
        val TYPE: StreamKey.Type = object : StreamKey.Type("thumb", 0) {
            override fun read(di: DataInputStream, version: Int): StreamKey<*> = ThumbnailTrackKey()
        }
    }
}
