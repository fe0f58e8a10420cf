/*
 * Specializes the default HLS playlist tracker so connection failures stop playlist loading both
 * in the tracker itself and in each media playlist bundle. It replaces superclass bundle creation
 * so every bundle is a RetryingPlaylistBundle built with the separate bundle data source factory
 * held here. ErrorUtils.isConnectionError makes the decision in both places, and other errors keep
 * the superclass policy.
 */
package com.bitmovin.player.core.hlsplaylist;

import android.net.Uri;

import androidx.media3.exoplayer.hls.HlsDataSourceFactory;
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import com.bitmovin.player.core.diagnostics.ErrorUtils;

import java.io.IOException;
import java.util.List;

/**
 * Playlist tracker whose master and media playlist loads both return Loader.DONT_RETRY on connection errors
 * instead of using the load error policy.
 */
public class NonRetryingHlsPlaylistTracker extends DefaultHlsPlaylistTracker {
    /**
     * Factory handed to each bundle; the tracker's own loads use the factory given to the
     * superclass constructor instead.
     */
    private final HlsDataSourceFactory dataSourceFactory;

    protected class RetryingPlaylistBundle extends DefaultHlsPlaylistTracker.MediaPlaylistBundle {
        public RetryingPlaylistBundle(Uri uri, HlsDataSourceFactory bundleDataSourceFactory) {
            super(uri, bundleDataSourceFactory);
        }

        @Override
        public Loader.LoadErrorAction onLoadError(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
            if (ErrorUtils.isConnectionError(error)) {
                return Loader.DONT_RETRY;
            }
            return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
        }
    }

    public NonRetryingHlsPlaylistTracker(HlsDataSourceFactory trackerDataSourceFactory, HlsDataSourceFactory bundleDataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy, HlsPlaylistParserFactory playlistParserFactory) {
        super(trackerDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory);
        this.dataSourceFactory = bundleDataSourceFactory;
    }

    @Override
    protected void createBundles(List<Uri> list) {
        // The size is read once, so the list must not change during the loop; a repeated URI
        // replaces the earlier bundle under the same key in playlistBundles.
        int size = list.size();
        for (int index = 0; index < size; index++) {
            Uri uri = list.get(index);
            RetryingPlaylistBundle retryingPlaylistBundle = new RetryingPlaylistBundle(uri, this.dataSourceFactory);
            this.playlistBundles.put(uri, retryingPlaylistBundle);
        }
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        if (ErrorUtils.isConnectionError(error)) {
            return Loader.DONT_RETRY;
        }
        return super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
    }
}
