/*
 * Extends media3's ProgressiveMediaPeriod without adding any state. The constructor hands every
 * argument straight to the superclass. The only changed behavior is the load-error callback, which
 * uses ErrorUtils.isConnectionError to decide whether the superclass sees an error at all.
 */
package com.bitmovin.player.core.mediasource;

import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ProgressiveMediaPeriod;

import java.io.IOException;

public class ErrorTolerantLoader extends ProgressiveMediaPeriod {
    /**
     * Arguments reach the superclass in the order they arrive, so this parameter list must stay
     * aligned with the superclass constructor.
     */
    public ErrorTolerantLoader(androidx.media3.datasource.DataSpec dataSpec, androidx.media3.datasource.DataSource.Factory dataSourceFactory, androidx.media3.datasource.TransferListener transferListener, androidx.media3.common.Format format, long durationUs, androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher eventDispatcher, boolean treatLoadErrorsAsEndOfStream) {
        super(dataSpec, dataSourceFactory, transferListener, format, durationUs, loadErrorHandlingPolicy, eventDispatcher, treatLoadErrorsAsEndOfStream);
    }

    /**
     * For connection errors the result depends on the exception alone; loadDurationMs, bytesLoaded
     * and errorCount matter only when the call is delegated.
     */
    @Override
    public androidx.media3.exoplayer.upstream.Loader.LoadErrorAction onLoadError(ProgressiveMediaPeriod.ExtractingLoadable info, long loadDurationMs, long bytesLoaded, IOException error, int errorCount) {
        // Connection errors return the fixed action Loader.DONT_RETRY and skip the load-error policy in the
        // superclass; every other error goes through the superclass.
        return com.bitmovin.player.core.diagnostics.ErrorUtils.isConnectionError(error) ? androidx.media3.exoplayer.upstream.Loader.DONT_RETRY : super.onLoadError(info, loadDurationMs, bytesLoaded, error, errorCount);
    }
}
