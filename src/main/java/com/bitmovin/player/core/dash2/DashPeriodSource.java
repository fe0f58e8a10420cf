/*
 * Changes how a DASH period builds its sample streams. buildSampleStream collects the formats of
 * any embedded event message and text tracks for a track group and creates a DashChunkSource for
 * the selection. It wraps that source in an ErrorAwareChunkStream instead of the base stream type,
 * then records which per-track emsg handler belongs to the new stream.
 */
package com.bitmovin.player.core.dash2;

import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoaderErrorThrower;

import com.bitmovin.player.core.chunk.ErrorAwareChunkStream;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.TrackGroup;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public class DashPeriodSource extends androidx.media3.exoplayer.dash.DashMediaPeriod {

    /**
     * All arguments pass through unchanged; the class differs from its base only in
     * buildSampleStream.
     */
    public DashPeriodSource(int id, androidx.media3.exoplayer.dash.manifest.DashManifest manifest, androidx.media3.exoplayer.dash.BaseUrlExclusionList baseUrlExclusionList, int periodIndex, androidx.media3.exoplayer.dash.DashChunkSource.Factory chunkSourceFactory, TransferListener transferListener, androidx.media3.exoplayer.upstream.CmcdConfiguration upstreamConfiguration, DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher, long elapsedRealtimeOffsetMs, LoaderErrorThrower manifestLoaderErrorThrower, androidx.media3.exoplayer.upstream.Allocator allocator, androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, androidx.media3.exoplayer.dash.PlayerEmsgHandler.PlayerEmsgCallback playerEmsgCallback, PlayerId playerId) {
        super(id, manifest, baseUrlExclusionList, periodIndex, chunkSourceFactory, transferListener, upstreamConfiguration, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, elapsedRealtimeOffsetMs, manifestLoaderErrorThrower, allocator, compositeSequenceableLoaderFactory, playerEmsgCallback, playerId);
    }

    @Override
    protected androidx.media3.exoplayer.source.chunk.ChunkSampleStream buildSampleStream(androidx.media3.exoplayer.dash.DashMediaPeriod.TrackGroupInfo trackGroupInfo, ExoTrackSelection trackSelection, long positionUs) {
        int eventMessageGroupIndex = trackGroupInfo.f;
        // -1 means no event message track; any other value picks that group from trackGroups and
        // reserves one embedded slot.
        boolean enableEventMessageTrack = eventMessageGroupIndex != -1;
        TrackGroup eventMessageTrackGroup;
        int embeddedTrackCount;
        if (enableEventMessageTrack) {
            eventMessageTrackGroup = this.trackGroups.get(eventMessageGroupIndex);
            embeddedTrackCount = 1;
        } else {
            embeddedTrackCount = 0;
            eventMessageTrackGroup = null;
        }
        int textGroupIndex = trackGroupInfo.g;
        // Uses the same -1 convention for embedded text, and each format in the text group adds
        // one slot.
        boolean enableTextTracks = textGroupIndex != -1;
        TrackGroup textTrackGroup;
        if (enableTextTracks) {
            textTrackGroup = this.trackGroups.get(textGroupIndex);
            embeddedTrackCount += textTrackGroup.length;
        } else {
            textTrackGroup = null;
        }
        // Sizing example: an event message track plus a two-format text group gives 3 slots,
        // filled with types [5, 3, 3].
        androidx.media3.common.Format[] embeddedTrackFormats = new androidx.media3.common.Format[embeddedTrackCount];
        int[] embeddedTrackTypes = new int[embeddedTrackCount];
        int trackIndex;
        // Track types: 5 marks the event message track, 3 the embedded text tracks
        if (enableEventMessageTrack) {
            // The event message track always takes slot 0, so text tracks start at slot 1 when it
            // is present.
            embeddedTrackFormats[0] = eventMessageTrackGroup.getFormat(0);
            embeddedTrackTypes[0] = 5;
            trackIndex = 1;
        } else {
            trackIndex = 0;
        }
        List textFormats = new ArrayList<>();
        if (enableTextTracks) {
            for (int i = 0; i < textTrackGroup.length; i++) {
                // Each text format is stored in the embedded arrays and is also collected for the
                // chunk source.
                androidx.media3.common.Format format = embeddedTrackFormats[trackIndex] = textTrackGroup.getFormat(i);
                embeddedTrackTypes[trackIndex] = 3;
                textFormats.add(format);
                trackIndex++;
            }
        }
        // A per-track emsg handler is created only for dynamic manifests that have an event
        // message track; otherwise null is recorded.
        androidx.media3.exoplayer.dash.PlayerEmsgHandler.PlayerTrackEmsgHandler trackEmsgHandler = this.manifest.dynamic && enableEventMessageTrack ? this.playerEmsgHandler.newPlayerTrackEmsgHandler() : null;
        // The event message flag and the text formats tell the chunk source which embedded tracks
        // exist; the final argument is null.
        androidx.media3.exoplayer.dash.DashChunkSource chunkSource = this.chunkSourceFactory.createDashChunkSource(this.manifestLoaderErrorThrower, this.manifest, this.baseUrlExclusionList, this.periodIndex, trackGroupInfo.a, trackSelection, trackGroupInfo.b, this.elapsedRealtimeOffsetMs, enableEventMessageTrack, textFormats, trackEmsgHandler, this.transferListener, this.playerId, null);
        // Receives the embedded types and formats built above, the chunk source, and this period
        // as its callback.
        ErrorAwareChunkStream sampleStream = new ErrorAwareChunkStream<>(trackGroupInfo.b, embeddedTrackTypes, embeddedTrackFormats, chunkSource, this, this.allocator, positionUs, this.drmSessionManager, this.drmEventDispatcher, this.loadErrorHandlingPolicy, this.mediaSourceEventDispatcher);
        // The map is updated while holding this period's monitor, so code that synchronizes on the
        // period sees a consistent map; null handlers are stored too.
        synchronized (this) {
            this.trackEmsgHandlerBySampleStream.put(sampleStream, trackEmsgHandler);
        }
        return sampleStream;
    }
}
