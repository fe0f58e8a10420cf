/*
 * Extends the Media3 DASH media source so that manifest loading, UTC clock resolution, live window
 * start positions and period creation follow player-specific rules. When a manifest load completes
 * while a UtcTimingProvider is set but not yet resolved, the parsed manifest is rewritten to carry
 * a marker UTC timing element. resolveUtcTimingElement later hands the provider's timestamp to the
 * base class for that marker, or for any element once the provider is resolved, instead of letting
 * the base class resolve the time itself. Each DashTimeline the base class publishes is wrapped in
 * AdjustedWindowSource, and the fireMetadataEnabled flag selects how it computes the default
 * start. The nested Factory builds instances and attaches the provider and an optional base URL
 * exclusion list.
 */
package com.bitmovin.player.core.dash2;

import androidx.media3.common.C;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.manifest.UtcTimingElement;
import androidx.media3.exoplayer.offline.FilteringManifestParser;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import com.bitmovin.player.core.datasource2.ResultOverridingLoadable;
import com.bitmovin.player.core.diagnostics.ErrorUtils;

import java.io.IOException;
import java.util.List;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

import androidx.media3.common.util.Util;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public class DashMediaSourceImpl extends DashMediaSource {
    /**
     * Decides whether timelines keep the base class's default window start (true) or use
     * AdjustedWindowSource's own calculation (false); the Factory fills it from its
     * utcInjectionEnabled setting.
     */
    private boolean fireMetadataEnabled;
    /**
     * Source of an externally resolved UTC time; while it is null, UTC resolution always goes to
     * the base class and manifests are never rewritten.
     */
    private UtcTimingProvider periodListener;

    /**
     * Only the notify interval and the window-start flag are handled here; every other argument
     * goes to the base constructor unchanged.
     */
    public DashMediaSourceImpl(MediaItem mediaItem, androidx.media3.exoplayer.dash.manifest.DashManifest manifest, androidx.media3.datasource.DataSource.Factory manifestDataSourceFactory, ParsingLoadable.Parser manifestParser, androidx.media3.exoplayer.dash.DashChunkSource.Factory chunkSourceFactory, androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, androidx.media3.exoplayer.upstream.CmcdConfiguration upstreamConfiguration, DrmSessionManager drmSessionManager, LoadErrorHandlingPolicy loadErrorHandlingPolicy, long fallbackTargetLiveOffsetMs, int notifyManifestIntervalMs, boolean fireMetadataEnabled, long minLiveStartPositionUs) {
        super(mediaItem, manifest, manifestDataSourceFactory, manifestParser, chunkSourceFactory, compositeSequenceableLoaderFactory, upstreamConfiguration, drmSessionManager, loadErrorHandlingPolicy, fallbackTargetLiveOffsetMs, minLiveStartPositionUs);
        this.fireMetadataEnabled = fireMetadataEnabled;
        setNotifyManifestIntervalMs(notifyManifestIntervalMs);
    }

    public void setNotifyManifestIntervalMs(int notifyManifestIntervalMs) {
        // Stores the interval in the inherited DEFAULT_NOTIFY_MANIFEST_INTERVAL_MS field that the
        // base class reads; this class keeps no copy of its own.
        DEFAULT_NOTIFY_MANIFEST_INTERVAL_MS = notifyManifestIntervalMs;
    }

    @Override
    public MediaPeriod createPeriod(MediaSource.MediaPeriodId periodId, androidx.media3.exoplayer.upstream.Allocator allocator, long startPositionUs) {
        // Period UIDs are Integer ids offset by firstPeriodId, so subtracting it gives the
        // manifest index: uid 7 with firstPeriodId 5 selects period 2, and the new period's id is
        // rebuilt as 2 + 5 = 7. A uid that is not an Integer throws ClassCastException.
        int periodIndex = ((Integer) periodId.periodUid).intValue() - this.firstPeriodId;
        // Media events from this period are dispatched with the period's start time in the
        // manifest as their offset.
        MediaSourceEventListener.EventDispatcher createEventDispatcher = createEventDispatcher(periodId, this.manifest.getPeriod(periodIndex).startMs);
        DrmSessionEventListener.EventDispatcher createDrmEventDispatcher = createDrmEventDispatcher(periodId);
        // Builds the DashPeriodSource subclass so that sample streams come from its
        // buildSampleStream; the CMCD configuration slot receives null.
        DashPeriodSource dashPeriodSource = new DashPeriodSource(periodIndex + this.firstPeriodId, this.manifest, this.baseUrlExclusionList, periodIndex, this.chunkSourceFactory, this.mediaTransferListener, null, this.drmSessionManager, createDrmEventDispatcher, this.loadErrorHandlingPolicy, createEventDispatcher, this.elapsedRealtimeOffsetMs, this.manifestLoadErrorThrower, allocator, this.compositeSequenceableLoaderFactory, this.playerEmsgCallback, getPlayerId());
        // Registers the new period under its id in the inherited periodsById map.
        this.periodsById.put(dashPeriodSource.id, dashPeriodSource);
        return dashPeriodSource;
    }

    @Override
    protected void onManifestLoadCompleted(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        // The loadable may be swapped for one whose result carries the injected marker, so the
        // base class reads timing from the rewritten manifest.
        super.onManifestLoadCompleted(injectUtcTimingIfNeeded(loadable), elapsedRealtimeMs, loadDurationMs);
    }

    @Override
    protected void refreshSourceInfo(Timeline timeline) {
        // Timelines other than DashTimeline are published unchanged.
        if (!(timeline instanceof DashMediaSource.DashTimeline)) {
            super.refreshSourceInfo(timeline);
            return;
        }
        // Reuses an AdjustedWindowSource if one is passed back in; otherwise it copies the
        // DashTimeline's fields into a new one so that the window-start override applies.
        AdjustedWindowSource adjustedWindowSource = timeline instanceof AdjustedWindowSource ? (AdjustedWindowSource) timeline : new AdjustedWindowSource((DashMediaSource.DashTimeline) timeline);
        // The flag is set on every refresh, reused instances included, so it always matches this
        // source's fireMetadataEnabled.
        adjustedWindowSource.setUseDefaultWindowStart(this.fireMetadataEnabled);
        super.refreshSourceInfo(adjustedWindowSource);
    }

    @Override
    protected void resolveUtcTimingElement(UtcTimingElement utcTimingElement) {
        UtcTimingProvider utcTimingProvider = this.periodListener;
        // Falls back to the base class when no provider is set, or when the provider is still
        // unresolved and the element is not the injected marker.
        if (utcTimingProvider == null || (!utcTimingProvider.isResolved() && !Util.areEqual("bitmovin:utc:injection", utcTimingElement.schemeIdUri))) {
            super.resolveUtcTimingElement(utcTimingElement);
        } else {
            // Reached when the provider is resolved (any scheme) or when the element is the
            // injected marker; in the marker case this runs even if isResolved() is still false.
            onUtcTimestampResolved(this.periodListener.getUtcTimestamp());
        }
    }

    @Override
    protected void startLoadingManifest() {
        // The callback is replaced once, before the base class starts loading, and later reloads
        // keep the same ManifestLoaderCallback with its error handling.
        if (!(this.manifestCallback instanceof ManifestLoaderCallback)) {
            this.manifestCallback = new ManifestLoaderCallback();
        }
        super.startLoadingManifest();
    }

    /**
     * Takes effect from the next manifest load completion or UTC resolution; null turns off both
     * manifest rewriting and provider-based timing.
     */
    public void setPeriodListener(UtcTimingProvider utcTimingProvider) {
        this.periodListener = utcTimingProvider;
    }

    // Replaces the manifest's UTC timing element with a marker while the provider has no timestamp yet
    private ParsingLoadable injectUtcTimingIfNeeded(ParsingLoadable loadable) {
        UtcTimingProvider utcTimingProvider = this.periodListener;
        // Leaves the loadable untouched when there is no provider, when the provider already has a
        // time, or when parsing produced no manifest.
        if (utcTimingProvider == null || utcTimingProvider.isResolved() || loadable.getResult() == null) {
            return loadable;
        }
        // Wraps the original loadable rather than changing it; ManifestUtcInjector builds a new
        // manifest that differs only in its UTC timing element.
        ResultOverridingLoadable resultOverridingLoadable = new ResultOverridingLoadable<>(loadable);
        resultOverridingLoadable.setResult(ManifestUtcInjector.inject((androidx.media3.exoplayer.dash.manifest.DashManifest) resultOverridingLoadable.getResult(), new UtcTimingElement("bitmovin:utc:injection", "")));
        return resultOverridingLoadable;
    }

    /**
     * Timeline subclass used for every DashTimeline this source publishes; it changes only how the
     * default start position inside a live window is derived.
     */
    protected class AdjustedWindowSource extends DashMediaSource.DashTimeline {
        /**
         * true delegates to the base calculation; false uses the simpler calculation in
         * getAdjustedWindowDefaultStartPositionUs.
         */
        private boolean useDefaultWindowStart = true;

        public AdjustedWindowSource(DashMediaSource.DashTimeline timeline) {
            // Copies every window and manifest field from an existing timeline.
            this(timeline.presentationStartTimeMs, timeline.windowStartTimeMs, timeline.elapsedRealtimeEpochOffsetMs, timeline.firstPeriodId, timeline.offsetInFirstPeriodUs, timeline.windowDurationUs, timeline.windowDefaultStartPositionUs, timeline.manifest, timeline.mediaItem);
        }

        public AdjustedWindowSource(long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, int firstPeriodId, long offsetInFirstPeriodUs, long windowDurationUs, long windowDefaultStartPositionUs, androidx.media3.exoplayer.dash.manifest.DashManifest manifest, MediaItem mediaItem) {
            // Live configuration is passed only for dynamic manifests; static ones get null.
            super(presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, firstPeriodId, offsetInFirstPeriodUs, windowDurationUs, windowDefaultStartPositionUs, manifest, mediaItem, manifest.dynamic ? mediaItem.liveConfiguration : null);
        }

        public void setUseDefaultWindowStart(boolean useDefaultWindowStart) {
            this.useDefaultWindowStart = useDefaultWindowStart;
        }

        @Override
        protected long getAdjustedWindowDefaultStartPositionUs(long defaultPositionProjectionUs) {
            if (this.useDefaultWindowStart) {
                return super.getAdjustedWindowDefaultStartPositionUs(defaultPositionProjectionUs);
            }
            // Base default start, before any projection is added.
            long adjustedWindowDefaultStartPositionUs = this.windowDefaultStartPositionUs;
            // Static manifests keep the base start and ignore the projection.
            if (!this.manifest.dynamic) {
                return adjustedWindowDefaultStartPositionUs;
            }
            // A projection of zero or less leaves the start unchanged. Example: a start of 10 000
            // 000 us plus a projection of 3 000 000 us gives 13 000 000 us, which fits a 20 000
            // 000 us window but exceeds a 12 000 000 us one, so the result is C.TIME_UNSET.
            if (defaultPositionProjectionUs > 0L) {
                adjustedWindowDefaultStartPositionUs += defaultPositionProjectionUs;
                if (adjustedWindowDefaultStartPositionUs > this.windowDurationUs) {
                    return C.TIME_UNSET;
                }
            }
            return adjustedWindowDefaultStartPositionUs;
        }
    }

    /**
     * Manifest load callback that startLoadingManifest installs.
     */
    public class ManifestLoaderCallback extends DashMediaSource.ManifestCallback {
        public ManifestLoaderCallback() {
            super();
        }

        @Override
        public Loader.LoadErrorAction onLoadError(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            // Connection errors return Loader.DONT_RETRY instead of the superclass's retry and error handling.
            if (ErrorUtils.isConnectionError(error)) {
                return Loader.DONT_RETRY;
            }
            // All other errors use the base callback's retry decision, which also receives
            // errorCount.
            return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }
    }

    /**
     * Supplies a UTC time from outside the manifest; isResolved() decides whether manifests are
     * rewritten and whether the base class's own time resolution is skipped.
     */
    public interface UtcTimingProvider {
        long getUtcTimestamp();

        boolean isResolved();
    }

    public static final class Factory extends DashMediaSource.Factory {
        /**
         * Passed to the media source as its notify manifest interval, not as a live offset;
         * default 5000.
         */
        private int targetLiveOffsetMs = 5000;
        /**
         * Becomes the source's fireMetadataEnabled flag; the default true keeps the base class's
         * window-start calculation.
         */
        private boolean utcInjectionEnabled = true;
        private UtcTimingProvider utcTimingProvider;
        /**
         * null leaves the media source's own baseUrlExclusionList field untouched.
         */
        private androidx.media3.exoplayer.dash.BaseUrlExclusionList baseUrlExclusionList = null;

        public Factory(androidx.media3.exoplayer.dash.DashChunkSource.Factory chunkSourceFactory, androidx.media3.datasource.DataSource.Factory manifestDataSourceFactory) {
            super(chunkSourceFactory, manifestDataSourceFactory);
        }

        public void setTargetLiveOffsetMs(int targetLiveOffsetMs) {
            this.targetLiveOffsetMs = targetLiveOffsetMs;
        }

        public void setBaseUrlExclusionList(androidx.media3.exoplayer.dash.BaseUrlExclusionList baseUrlExclusionList) {
            this.baseUrlExclusionList = baseUrlExclusionList;
        }

        @Override
        public DashMediaSource createMediaSource(MediaItem mediaItem) {
            // Throws if the item has no local configuration, because its stream keys are read
            // below.
            androidx.media3.common.util.Assertions.checkNotNull(mediaItem.localConfiguration);
            ParsingLoadable.Parser dashManifestParser = this.manifestParser;
            // Uses the standard DASH manifest parser when none was configured.
            if (dashManifestParser == null) {
                dashManifestParser = new androidx.media3.exoplayer.dash.manifest.DashManifestParser();
            }
            List list = mediaItem.localConfiguration.streamKeys;
            // Non-empty stream keys wrap the parser so that the parsed manifest keeps only those
            // streams.
            if (!list.isEmpty()) {
                dashManifestParser = new FilteringManifestParser(dashManifestParser, list);
            }
            // No preloaded manifest and no CMCD configuration are passed, and the DRM session
            // manager is resolved per media item.
            DashMediaSourceImpl dashMediaSourceImpl = new DashMediaSourceImpl(mediaItem, null, this.manifestDataSourceFactory, dashManifestParser, this.chunkSourceFactory, this.compositeSequenceableLoaderFactory, null, this.drmSessionManagerProvider.get(mediaItem), this.loadErrorHandlingPolicy, this.fallbackTargetLiveOffsetMs, this.targetLiveOffsetMs, this.utcInjectionEnabled, this.minLiveStartPositionUs);
            // The provider may be null, and then no UTC injection happens for this source.
            dashMediaSourceImpl.setPeriodListener(this.utcTimingProvider);
            if (this.baseUrlExclusionList != null) {
                dashMediaSourceImpl.baseUrlExclusionList = this.baseUrlExclusionList;
            }
            return dashMediaSourceImpl;
        }

        public void setUtcTimingProvider(UtcTimingProvider utcTimingProvider) {
            this.utcTimingProvider = utcTimingProvider;
        }

        public void setUtcInjectionEnabled(boolean utcInjectionEnabled) {
            this.utcInjectionEnabled = utcInjectionEnabled;
        }
    }
}
