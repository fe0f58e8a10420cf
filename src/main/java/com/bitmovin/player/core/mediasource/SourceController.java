package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.base.internal.Disposable;

import java.util.List;

import n0.o1_2;

/**
 * Attaches, prepares, releases and resets media sources, and receives track selections and quality
 * levels; Disposable.
 */
public interface SourceController extends Disposable {
    void attachSource(Object id, androidx.media3.exoplayer.source.y_2 mediaSource);

    void prepareSource(androidx.media3.exoplayer.source.z_2 mediaSource);

    void prepareSourceWithMeta(androidx.media3.exoplayer.source.z_2 mediaSource, o1_2 timeline);

    void releaseSource(androidx.media3.exoplayer.source.z_2 mediaSource);

    void reset();

    void selectTracks(Object id, androidx.media3.exoplayer.trackselection.z_2[] trackSelectorResults);

    void setQualityLevels(List<n0.z_2> list);
}
