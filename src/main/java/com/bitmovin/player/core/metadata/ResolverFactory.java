package com.bitmovin.player.core.metadata;

/**
 * Reads one HLS date range tag (#EXT-X-DATERANGE:...) into date-range metadata; null when the tag
 * lacks its ID or START-DATE.
 */
public interface ResolverFactory {
    com.bitmovin.player.api.metadata.daterange.DateRangeMetadata create(String dateRangeTag);
}
