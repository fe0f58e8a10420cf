package com.bitmovin.player.core.dash2;

import androidx.media3.datasource.w_2;
import androidx.media3.exoplayer.analytics.z3_2;
import androidx.media3.exoplayer.source.g0_2;
import androidx.media3.exoplayer.trackselection.z_2;
import androidx.media3.exoplayer.upstream.k_2;
import androidx.media3.exoplayer.upstream.m_2;

import com.bitmovin.player.core.chunk.ErrorAwareChunkStream;

import java.util.ArrayList;
import java.util.List;

import n0.s1_2;

import w0.t_2;
import w0.u_2;

public class DashPeriodSource extends androidx.media3.exoplayer.dash.e_2 {

    public DashPeriodSource(int id, androidx.media3.exoplayer.dash.manifest.c_2 manifest, androidx.media3.exoplayer.dash.b_2 baseUrlExclusionList, int periodIndex, androidx.media3.exoplayer.dash.c_2.a_2 chunkSourceFactory, w_2 transferListener, androidx.media3.exoplayer.upstream.e_2 upstreamConfiguration, u_2 drmSessionManager, t_2.a_2 drmEventDispatcher, k_2 loadErrorHandlingPolicy, g0_2.a_2 mediaSourceEventDispatcher, long elapsedRealtimeOffsetMs, m_2 manifestLoaderErrorThrower, androidx.media3.exoplayer.upstream.b_2 allocator, androidx.media3.exoplayer.source.i_2 compositeSequenceableLoaderFactory, androidx.media3.exoplayer.dash.m_2.b_2 playerEmsgCallback, z3_2 playerId) {
        super(id, manifest, baseUrlExclusionList, periodIndex, chunkSourceFactory, transferListener, upstreamConfiguration, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, elapsedRealtimeOffsetMs, manifestLoaderErrorThrower, allocator, compositeSequenceableLoaderFactory, playerEmsgCallback, playerId);
    }

    @Override
    protected androidx.media3.exoplayer.source.chunk.i_2 buildSampleStream(androidx.media3.exoplayer.dash.e_2.a_2 trackGroupInfo, z_2 trackSelection, long positionUs) {
        int eventMessageGroupIndex = trackGroupInfo.f;
        boolean enableEventMessageTrack = eventMessageGroupIndex != -1;
        s1_2 eventMessageTrackGroup;
        int embeddedTrackCount;
        if (enableEventMessageTrack) {
            eventMessageTrackGroup = this.trackGroups.b(eventMessageGroupIndex);
            embeddedTrackCount = 1;
        } else {
            embeddedTrackCount = 0;
            eventMessageTrackGroup = null;
        }
        int textGroupIndex = trackGroupInfo.g;
        boolean enableTextTracks = textGroupIndex != -1;
        s1_2 textTrackGroup;
        if (enableTextTracks) {
            textTrackGroup = this.trackGroups.b(textGroupIndex);
            // The count grows by the text group's full length, so every format in that group gets
            // a slot.
            embeddedTrackCount += textTrackGroup.a;
        } else {
            textTrackGroup = null;
        }
        n0.z_2[] embeddedTrackFormats = new n0.z_2[embeddedTrackCount];
        int[] embeddedTrackTypes = new int[embeddedTrackCount];
        int trackIndex;
        // Track types: 5 marks the event message track, 3 the embedded text tracks
        if (enableEventMessageTrack) {
            embeddedTrackFormats[0] = eventMessageTrackGroup.c(0);
            embeddedTrackTypes[0] = 5;
            trackIndex = 1;
        } else {
            trackIndex = 0;
        }
        List textFormats = new ArrayList<>();
        if (enableTextTracks) {
            for (int i = 0; i < textTrackGroup.a; i++) {
                n0.z_2 format = embeddedTrackFormats[trackIndex] = textTrackGroup.c(i);
                embeddedTrackTypes[trackIndex] = 3;
                textFormats.add(format);
                trackIndex++;
            }
        }
        // The emsg handler is requested only when manifest.d is set and an event message track
        // exists; otherwise null is stored.
        androidx.media3.exoplayer.dash.m_2.c_2 trackEmsgHandler = this.manifest.d && enableEventMessageTrack ? this.playerEmsgHandler.k() : null;
        androidx.media3.exoplayer.dash.c_2 chunkSource = this.chunkSourceFactory.createDashChunkSource(this.manifestLoaderErrorThrower, this.manifest, this.baseUrlExclusionList, this.periodIndex, trackGroupInfo.a, trackSelection, trackGroupInfo.b, this.elapsedRealtimeOffsetMs, enableEventMessageTrack, textFormats, trackEmsgHandler, this.transferListener, this.playerId, null);
        ErrorAwareChunkStream sampleStream = new ErrorAwareChunkStream<>(trackGroupInfo.b, embeddedTrackTypes, embeddedTrackFormats, chunkSource, this, this.allocator, positionUs, this.drmSessionManager, this.drmEventDispatcher, this.loadErrorHandlingPolicy, this.mediaSourceEventDispatcher);
        // The handler map is written under the period's monitor, so streams built concurrently do
        // not corrupt it.
        synchronized (this) {
            this.trackEmsgHandlerBySampleStream.put(sampleStream, trackEmsgHandler);
        }
        return sampleStream;
    }
}
