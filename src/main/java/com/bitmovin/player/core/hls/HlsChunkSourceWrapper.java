/*
 * Extends the HLS sample stream wrapper only to change how chunk load failures are answered, while
 * construction passes every argument to the superclass unchanged. When a chunk load fails,
 * ErrorUtils.isConnectionError classifies the IOException. Connection errors end the load without
 * consulting the load error policy. All other errors go through the superclass path with the same
 * arguments, so its retry counting and policy stay in charge of them.
 */
package com.bitmovin.player.core.hls;

import androidx.media3.exoplayer.hls.HlsChunkSource;
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.Loader;

import com.bitmovin.player.core.diagnostics.ErrorUtils;

import java.io.IOException;
import java.util.Map;

import androidx.media3.common.Format;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public class HlsChunkSourceWrapper extends HlsSampleStreamWrapper {
    /**
     * trackType and metadataType are both int, so swapping them in the super call still compiles;
     * the argument order must match the superclass constructor exactly.
     */
    public HlsChunkSourceWrapper(String uid, int trackType, HlsSampleStreamWrapper.Callback callback, HlsChunkSource chunkSource, Map<String, androidx.media3.common.DrmInitData> overridingDrmInitData, Allocator allocator, long positionUs, Format muxedAudioFormat, DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher, int metadataType) {
        super(uid, trackType, callback, chunkSource, overridingDrmInitData, allocator, positionUs, muxedAudioFormat, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, metadataType);
    }

    @Override
    public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // Connection errors skip the load error policy and return the fixed action Loader.DONT_RETRY at
        // once; every other error keeps the superclass handling.
        if (ErrorUtils.isConnectionError(error)) {
            return Loader.DONT_RETRY;
        }
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
    }
}
