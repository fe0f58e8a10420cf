package com.bitmovin.player.core.mediasource;

import androidx.media3.exoplayer.source.g0_2;
import androidx.media3.exoplayer.source.z0_2;

import java.io.IOException;

/**
 * Loader that treats connection errors specially.
 */
public class ErrorTolerantLoader extends z0_2 {
    public ErrorTolerantLoader(androidx.media3.datasource.j_2 dataSpec, androidx.media3.datasource.f_2.a_2 dataSourceFactory, androidx.media3.datasource.w_2 transferListener, n0.z_2 format, long durationUs, androidx.media3.exoplayer.upstream.k_2 loadErrorHandlingPolicy, g0_2.a_2 eventDispatcher, boolean treatLoadErrorsAsEndOfStream) {
        super(dataSpec, dataSourceFactory, transferListener, format, durationUs, loadErrorHandlingPolicy, eventDispatcher, treatLoadErrorsAsEndOfStream);
    }

    @Override
    public androidx.media3.exoplayer.upstream.l_2.c_2 onLoadError(z0_2.c_2 info, long loadDurationMs, long bytesLoaded, IOException error, int errorCount) {
        // Connection errors return the fixed action l_2.e and skip the load-error policy in the
        // superclass; every other error goes through the superclass.
        return com.bitmovin.player.core.diagnostics.ErrorUtils.isConnectionError(error) ? androidx.media3.exoplayer.upstream.l_2.e : super.onLoadError(info, loadDurationMs, bytesLoaded, error, errorCount);
    }
}
