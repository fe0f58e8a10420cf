package com.bitmovin.player.api.metadata.id3

import com.bitmovin.player.api.metadata.Metadata

/**
 * An ID3 frame with its frame [id] (for example "TIT2").
 */
interface Id3Frame : Metadata.Entry {
    val id: String

    /**
     * Every ID3 frame class shares this one type, so frames are told apart by id instead.
     */
    override val type: String
        get() = TYPE

    companion object {
        const val TYPE = "ID3"
    }
}

/** Attached picture. */
class ApicFrame(
    val mimeType: String,
    val description: String?,
    val pictureType: Int,
    val pictureData: ByteArray,
) : Id3Frame {
    /**
     * A fixed frame id. BinaryFrame, TextInformationFrame and UrlLinkFrame take theirs from the
     * constructor instead.
     */
    override val id: String
        get() = "APIC"
}

/** A frame kept as raw bytes. */
class BinaryFrame(override val id: String, val data: ByteArray) : Id3Frame

/** A chapter with its time range and its own sub-frames. */
class ChapterFrame(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<Id3Frame>,
) : Id3Frame {
    override val id: String
        get() = "CHAP"

    /**
     * subFrames is public here, unlike in ChapterTocFrame, where the array is private and read
     * through getSubFrame.
     */
    val subFrameCount: Int
        get() = subFrames.size
}

/** A table of contents listing chapter ids. */
class ChapterTocFrame(
    val elementId: String,
    val isRoot: Boolean,
    val isOrdered: Boolean,
    val children: Array<String>,
    private val subFrames: Array<Id3Frame>,
) : Id3Frame {
    override val id: String
        get() = "CTOC"

    val subFrameCount: Int
        get() = subFrames.size

    /**
     * An index outside the sub-frames gives null rather than an exception.
     */
    fun getSubFrame(index: Int): Id3Frame? = subFrames.getOrNull(index)
}

/** Comment. */
class CommentFrame(
    val language: String,
    val description: String,
    val text: String,
) : Id3Frame {
    override val id: String
        get() = "COMM"
}

/** General encapsulated object. */
class GeobFrame(
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
) : Id3Frame {
    override val id: String
        get() = "GEOB"
}

/** Private data of the named [owner]. */
class PrivFrame(
    val owner: String,
    val privateData: ByteArray,
) : Id3Frame {
    override val id: String
        get() = "PRIV"
}

/** A text information frame (T***). */
class TextInformationFrame(
    override val id: String,
    val description: String?,
    val value: String,
) : Id3Frame

/** A URL link frame (W***). */
class UrlLinkFrame(
    override val id: String,
    val description: String?,
    val url: String,
) : Id3Frame
