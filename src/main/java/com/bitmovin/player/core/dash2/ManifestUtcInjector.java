/*
 * Rebuilds a DASH manifest with a different UTC timing element and keeps every other manifest
 * field.
 */
package com.bitmovin.player.core.dash2;

import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.UtcTimingElement;

import java.util.ArrayList;
import java.util.List;

public final class ManifestUtcInjector {
    // Copies the manifest with all its periods, replacing only the UTC timing element
    public static DashManifest inject(DashManifest source, UtcTimingElement newElement) {
        // Periods go by reference into a new list, so the returned manifest does not share the
        // source's period list object.
        List arrayList = new ArrayList<>();
        for (int i = 0; i < source.getPeriodCount(); i++) {
            arrayList.add(source.getPeriod(i));
        }
        return new DashManifest(source.availabilityStartTimeMs, source.durationMs, source.minBufferTimeMs, source.dynamic, source.minUpdatePeriodMs, source.timeShiftBufferDepthMs, source.suggestedPresentationDelayMs, source.publishTimeMs, source.programInformation, newElement, source.serviceDescription, source.location, arrayList);
    }
}
