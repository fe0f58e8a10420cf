package com.bitmovin.player.core.dash2;

import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.UtcTimingElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The period list is a new list, but each period object is the same reference as in the source
 * manifest.
 */
public final class ManifestUtcInjector {
    // Copies the manifest with all its periods, replacing only the UTC timing element
    public static DashManifest inject(DashManifest source, UtcTimingElement newElement) {
        List arrayList = new ArrayList<>();
        for (int i = 0; i < source.e(); i++) {
            arrayList.add(source.d(i));
        }
        return new DashManifest(source.a, source.b, source.c, source.d, source.e, source.f, source.g, source.h, source.l, newElement, source.j, source.k, arrayList);
    }
}
