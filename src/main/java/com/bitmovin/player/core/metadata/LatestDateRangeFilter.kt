package com.bitmovin.player.core.metadata

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

/**
 * A date range may be written again with more attributes (an END-DATE, a DURATION) under the same
 * ID; of each ID the last one written is kept, in the order the IDs first appear.
 */
internal class LatestDateRangeFilter : MetadataFilter {
    /**
     * associateBy keeps the last element per ID, in first-seen order. For example, A1, B, A2 gives
     * A2, B.
     */
    override fun filter(metadataList: List<DateRangeMetadata>): List<DateRangeMetadata> =
        metadataList.associateBy { it.id }.values.toList()
}
