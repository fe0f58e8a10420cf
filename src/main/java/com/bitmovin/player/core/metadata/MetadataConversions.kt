/*
 * Converts the entries of a Media3 Metadata into the player's own metadata types. The public
 * extensions keep the entries of one kind by type, turn each through a private mapper, and wrap
 * the result with the given start time. The ID3 mapper calls itself for the subframes of chapter
 * and table-of-contents frames. Nested frames therefore go through the same type mapping, and
 * unknown ones are dropped at every level.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.C
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import androidx.media3.extractor.metadata.emsg.EventMessage as ExoEventMessage
import androidx.media3.extractor.metadata.id3.ApicFrame as ExoApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame as ExoBinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame as ExoChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame as ExoChapterTocFrame
import androidx.media3.extractor.metadata.id3.CommentFrame as ExoCommentFrame
import androidx.media3.extractor.metadata.id3.GeobFrame as ExoGeobFrame
import androidx.media3.extractor.metadata.id3.Id3Frame as ExoId3Frame
import androidx.media3.extractor.metadata.id3.PrivFrame as ExoPrivFrame
import androidx.media3.extractor.metadata.id3.TextInformationFrame as ExoTextInformationFrame
import androidx.media3.extractor.metadata.id3.UrlLinkFrame as ExoUrlLinkFrame

/**
 * The ID3 frames of this metadata as player metadata starting at [timeSeconds]. Entries that are
 * not ID3 frames, and frame kinds the player has no type for, are left out.
 */
internal fun androidx.media3.common.Metadata.toId3Metadata(timeSeconds: Double): Metadata =
    Metadata(entries().filterIsInstance<ExoId3Frame>().mapNotNull { it.toId3Frame() }, timeSeconds)

/**
 * The event messages of this metadata as player metadata starting at [timeSeconds]; other
 * entries are left out.
 */
internal fun androidx.media3.common.Metadata.toEmsgMetadata(timeSeconds: Double): Metadata =
    Metadata(entries().filterIsInstance<ExoEventMessage>().map { it.toEventMessage() }, timeSeconds)

/**
 * Reads the entries by index, in order: a Metadata of length 3 gives get(0), get(1), get(2).
 * Length 0 gives an empty list, and so player metadata with no entries.
 */
private fun androidx.media3.common.Metadata.entries() = (0 until length()).map { get(it) }

// An unknown duration (C.TIME_UNSET) becomes null.
private fun ExoEventMessage.toEventMessage() = EventMessage(
    schemeIdUri = schemeIdUri,
    value = value,
    durationMs = durationMs.takeIf { it != C.TIME_UNSET },
    id = id,
    messageData = messageData,
)

/**
 * Maps each Media3 frame class to the player class with the same fields; any other frame gives
 * null, which the callers' mapNotNull removes.
 */
private fun ExoId3Frame.toId3Frame(): Id3Frame? = when (this) {
    is ExoApicFrame -> ApicFrame(mimeType, description, pictureType, pictureData)
    is ExoBinaryFrame -> BinaryFrame(id, data)
    is ExoChapterFrame -> ChapterFrame(chapterId, startTimeMs, endTimeMs, startOffset, endOffset, subFrames())
    is ExoChapterTocFrame -> ChapterTocFrame(elementId, isRoot, isOrdered, children, subFrames())
    is ExoCommentFrame -> CommentFrame(language, description, text)
    is ExoGeobFrame -> GeobFrame(mimeType, filename, description, data)
    is ExoPrivFrame -> PrivFrame(owner, privateData)
    // A frame with several values keeps the first, as its value field does.
    is ExoTextInformationFrame -> TextInformationFrame(id, description, values.first())
    is ExoUrlLinkFrame -> UrlLinkFrame(id, description, url)
    else -> null
}

/**
 * Example: a chapter with two subframes, a PRIV frame and a frame of a kind the player has no type
 * for, keeps only the converted PRIV frame in its array.
 */
private fun ExoChapterFrame.subFrames(): Array<Id3Frame> =
    (0 until subFrameCount).mapNotNull { getSubFrame(it).toId3Frame() }.toTypedArray()

/**
 * Same conversion as for chapters, applied to the subframes of a table of contents; its children
 * ids are passed on as they are.
 */
private fun ExoChapterTocFrame.subFrames(): Array<Id3Frame> =
    (0 until subFrameCount).mapNotNull { getSubFrame(it).toId3Frame() }.toTypedArray()
