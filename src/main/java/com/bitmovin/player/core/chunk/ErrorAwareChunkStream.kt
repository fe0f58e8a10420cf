/*
 * Wraps media3's ChunkSampleStream so that loads failing with a connection error are abandoned at
 * once. Other load errors keep the base class's handling. All constructor arguments pass straight
 * to the base class, plus a fixed false and null for its two trailing parameters.
 */
package com.bitmovin.player.core.chunk

import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.SequenceableLoader
import androidx.media3.exoplayer.source.chunk.Chunk
import androidx.media3.exoplayer.source.chunk.ChunkSampleStream
import androidx.media3.exoplayer.source.chunk.ChunkSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import com.bitmovin.player.core.diagnostics.ErrorUtils
import java.io.IOException

internal class ErrorAwareChunkStream<T : ChunkSource>(
    primaryTrackType: Int,
    embeddedTrackTypes: IntArray?,
    embeddedTrackFormats: Array<Format>?,
    chunkSource: T,
    callback: SequenceableLoader.Callback<ChunkSampleStream<T>>,
    allocator: Allocator,
    positionUs: Long,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
) : ChunkSampleStream<T>(
    primaryTrackType,
    embeddedTrackTypes,
    embeddedTrackFormats,
    chunkSource,
    callback,
    allocator,
    positionUs,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    mediaSourceEventDispatcher,
    false,
    null,
) {
    /**
     * Connection errors bypass the load error handling policy and return Loader.DONT_RETRY directly; every
     * other error goes to the base class.
     */
    override fun onLoadError(
        loadable: Chunk,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int,
    ): Loader.LoadErrorAction {
        // When this matches, the load is abandoned on the first failure whatever errorCount is,
        // and none of the base class's error handling runs for this load.
        if (ErrorUtils.isConnectionError(error)) {
            return Loader.DONT_RETRY
        }
        // Non-connection errors, and later attempts of them, keep the base class's retry decision
        // through loadErrorHandlingPolicy.
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
    }
}
