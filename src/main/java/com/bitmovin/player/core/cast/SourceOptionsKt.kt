/*
 * Gives the start offset to use, or null whenever the offset is measured from the timeline end.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint

internal val SourceOptions.effectiveStartOffset: Double? get() = when {
    startOffsetTimelineReference == TimelineReferencePoint.End -> null
    else -> startOffset
}
