/*
 * Disposable contract for a component that is told when media sources are prepared, optionally
 * with their Timeline, and when they are released. It receives media periods and track selections
 * tagged with an Object id, takes a format list as quality levels, and can be reset.
 */
package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.base.internal.Disposable;

import java.util.List;

import androidx.media3.common.Timeline;

public interface SourceController extends Disposable {
    void attachSource(Object id, androidx.media3.exoplayer.source.MediaPeriod mediaSource);

    void prepareSource(androidx.media3.exoplayer.source.MediaSource mediaSource);

    void prepareSourceWithMeta(androidx.media3.exoplayer.source.MediaSource mediaSource, Timeline timeline);

    void releaseSource(androidx.media3.exoplayer.source.MediaSource mediaSource);

    void reset();

    void selectTracks(Object id, androidx.media3.exoplayer.trackselection.ExoTrackSelection[] trackSelectorResults);

    void setQualityLevels(List<androidx.media3.common.Format> list);
}
