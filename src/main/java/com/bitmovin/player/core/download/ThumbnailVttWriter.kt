/*
 * Serializes thumbnails into a WebVTT document on an output stream. It writes the header line,
 * then one cue per thumbnail, made of a blank separator line, a timing line and the thumbnail
 * text.
 */
package com.bitmovin.player.core.download

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.MediaUtils.formatTimestamp
import com.bitmovin.player.core.runtime.secondsToMillis
import java.io.OutputStream
import java.io.OutputStreamWriter

@Suppress("TopLevelPropertyNaming", "Filename")
internal fun OutputStream.writeWebVtt(thumbnails: List<Thumbnail>) {
    // use closes the writer, and with it this output stream, once writing ends or fails.
    OutputStreamWriter(this).use { writer ->
        writer.write("WEBVTT\n")
        // An empty list produces a document containing only the header line.
        for (thumbnail in thumbnails) {
            // The blank line separates this cue from the header or from the previous cue.
            writer.write("\n")

            // Start and end are stored in seconds and converted to milliseconds before formatting.
            val startFormatted = formatTimestamp(thumbnail.start.secondsToMillis())
            val endFormatted = formatTimestamp(thumbnail.end.secondsToMillis())
            writer.write("$startFormatted --> $endFormatted")
            writer.write("\n")

            // The text is written unescaped as the cue payload.
            writer.write(thumbnail.text)
            writer.write("\n")
        }
        writer.flush()
    }
}
