/*
 * Maps a list of date-range metadata to a filtered list.
 */
package com.bitmovin.player.core.metadata;

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata;

import java.util.List;

public interface MetadataFilter {
    List<DateRangeMetadata> filter(List<DateRangeMetadata> metadataList);
}
