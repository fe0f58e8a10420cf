/*
 * Turns the text of one date range tag into a DateRangeMetadata. It returns null when the tag
 * cannot be placed, and MetadataLoader drops those nulls.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.util.Util
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.core.runtime.HeaderSource

/**
 * Reads #EXT-X-DATERANGE tags with the given attribute-list parser. Dates become epoch seconds; a
 * missing DURATION is taken from END-DATE; X- attributes are kept as the client attributes.
 */
internal class DateRangeTagParser(private val attributeParser: HeaderSource) : ResolverFactory {
    override fun create(dateRangeTag: String): DateRangeMetadata? {
        // The first colon ends the tag name, so colons inside attribute values, such as the times
        // in START-DATE, stay in the attribute list.
        val attributes = attributeParser.parseHeaders(dateRangeTag.substringAfter(':'))
        val id = attributes["ID"] ?: return null
        // A tag with no ID, or with a missing or unparsable START-DATE, yields null.
        val startDate = attributes["START-DATE"]?.let(::parseDateSeconds) ?: return null
        return DateRangeMetadata(
            id = id,
            classLabel = attributes["CLASS"],
            startDate = startDate,
            duration = TimeOffsets.applyOffset(
                attributes["DURATION"]?.toDoubleOrNull(),
                startDate,
                attributes["END-DATE"]?.let(::parseDateSeconds),
            ),
            plannedDuration = attributes["PLANNED-DURATION"]?.toDoubleOrNull(),
            endOnNext = attributes["END-ON-NEXT"] == "YES",
            clientAttributes = attributes.filterKeys { it.startsWith("X-") },
        )
    }

    /**
     * parseXsDateTime gives milliseconds and throws on malformed text; runCatching turns that into
     * null.
     */
    private fun parseDateSeconds(date: String): Double? =
        runCatching { Util.parseXsDateTime(date) / 1000.0 }.getOrNull()
}
