/*
 * Finds the DASH image thumbnail covering a given time in one period of a manifest. It validates
 * the period and picks the first image adaptation set. From that set it keeps the multi-segment
 * representations with an image MIME type and chooses the one whose per-tile size is nearest the
 * requested resolution. The time is mapped to a segment number within the period, and that
 * segment's start, duration and URL go to the thumbnail factory together with the tile grid.
 * Errors come back as Failure, while a period without an image adaptation set yields Success with
 * no thumbnail.
 */
package com.bitmovin.player.core.dashthumbnail

import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.runtime.Resolution
import com.bitmovin.player.core.runtime.manhattanDistance
import com.bitmovin.player.core.runtime.microsToSeconds
import com.bitmovin.player.core.runtime.toMillis
import com.bitmovin.player.core.runtime.toSecondsDouble
import com.bitmovin.player.core.thumbnail.ThumbnailFactory
import com.bitmovin.player.core.thumbnail.ThumbnailSegmentData
import com.bitmovin.player.core.thumbnail.ThumbnailTileData

internal class DashThumbnailLoader(private val thumbnailFactory: ThumbnailFactory) {

    fun loadThumbnail(
        time: Double,
        requestedResolution: Resolution,
        manifest: DashManifest,
        periodIndex: Int,
        selectBaseUrl: (List<BaseUrl>) -> String,
    ): ThumbnailResult {
        if (periodIndex < 0 || periodIndex >= manifest.periodCount) {
            return ThumbnailResult.Failure("Unable to retrieve DASH image adaptation thumbnail: Invalid period index.")
        }

        val period = manifest.getPeriod(periodIndex)
        val adaptationSet = period.adaptationSets.firstOrNull { it.type == C.TRACK_TYPE_IMAGE }
            ?: return ThumbnailResult.Success(null)

        val imageRepresentations = adaptationSet.representations
            .filterIsInstance<Representation.MultiSegmentRepresentation>()
            .filter { representation -> MimeTypes.isImage(representation.format.sampleMimeType) }

        val periodDurationUs = manifest.getPeriodDurationUs(periodIndex)
        // An unset availability start counts as zero. Otherwise period times are offset by the
        // manifest's availability start, so the requested time must be on that same absolute
        // scale.
        val availabilityStartTime =
            manifest.availabilityStartTimeMs.takeIf { it != C.TIME_UNSET }?.toSecondsDouble() ?: 0.0
        val periodStartTime = availabilityStartTime + period.startMs.toSecondsDouble()

        if (!isTimeInPeriod(time, periodStartTime, periodDurationUs)) {
            return ThumbnailResult.Failure(
                "Unable to retrieve DASH image adaptation thumbnail: Requested time $time is not within a period.",
            )
        }

        // Find the resolution closest to requestedResolution
        val imageResolution = imageRepresentations.map { representation ->
            val tileDimensions = getTileDimensions(representation)
            // Per-tile size: a 1280x720 sprite with a 5x4 grid gives 256x180 tiles, and integer
            // division drops any remainder. On equal Manhattan distance the earliest
            // representation wins, and an empty list gives Failure.
            val width = representation.format.width / tileDimensions.first
            val height = representation.format.height / tileDimensions.second
            Resolution(width, height) to representation
        }.minByOrNull { pair ->
            pair.first.manhattanDistance(requestedResolution)
        } ?: return ThumbnailResult.Failure(
            "Unable to retrieve DASH image adaptation thumbnail: No valid representation in image adaptation.",
        )

        val (resolution, representation) = imageResolution
        // Both times are converted to milliseconds before subtracting, and that difference is
        // scaled to microseconds for getSegmentNum.
        val timeUs = (time.toMillis() - periodStartTime.toMillis()) * 1000L
        // For time 75.5 and period start 60.0, timeUs is 15,500,000, which getSegmentNum maps to
        // the segment containing that offset.
        val segmentNum = representation.getSegmentNum(timeUs, periodDurationUs)
        val durationSeconds = representation.getDurationUs(segmentNum, C.TIME_UNSET).microsToSeconds()

        // Segment times are relative to the period, so adding periodStartTime puts the start on
        // the same scale as the requested time.
        val startTime = periodStartTime + representation.getTimeUs(segmentNum).microsToSeconds()
        val tileDimensions = getTileDimensions(representation)
        val segmentUri = representation.getSegmentUrl(segmentNum)
        val baseUrls = representation.baseUrls
        // The caller's selectBaseUrl picks one of the representation's base URLs, and the segment
        // URI is resolved against it.
        val imageUrl = segmentUri.resolveUriString(selectBaseUrl(baseUrls))

        return ThumbnailResult.Success(
            thumbnailFactory.create(
                time,
                ThumbnailTileData(
                    resolution = resolution,
                    numberHorizontalTiles = tileDimensions.first,
                    numberVerticalTiles = tileDimensions.second,
                ),
                ThumbnailSegmentData(startTime, durationSeconds, imageUrl),
            ),
        )
    }
}
