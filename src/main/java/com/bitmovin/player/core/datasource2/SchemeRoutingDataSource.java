/*
 * Routes each open to a data source chosen from the URI. Network-path references and unrecognised
 * schemes go to the given default source. Local files, assets and content URIs get a new media3
 * source built on the spot. A list of transfer listeners is kept so that a newly built source
 * receives all of them when it is selected. Calls must alternate open, read, close: open requires
 * that no source is selected, and close clears the selection even when closing fails.
 */
package com.bitmovin.player.core.datasource2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.datasource.AssetDataSource;
import androidx.media3.datasource.ContentDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

class SchemeRoutingDataSource implements DataSource {
    private Context context;
    private final DataSource defaultSource;
    private DataSource selectedSource;
    /**
     * Starts with the constructor's listener, which only sources built in open receive; the
     * default source gets only listeners added later through addTransferListener.
     */
    private List<TransferListener> transferListeners;

    public SchemeRoutingDataSource(Context context, TransferListener defaultTransferListener, DataSource defaultSource) {
        this.defaultSource = (DataSource) Assertions.checkNotNull(defaultSource);
        this.context = context;
        ArrayList<TransferListener> listeners = new ArrayList<>();
        this.transferListeners = listeners;
        listeners.add(defaultTransferListener);
    }

    private void propagateTransferListeners() {
        // The default source already received its listeners in addTransferListener, so adding them
        // here would register them twice.
        if (this.selectedSource == this.defaultSource) {
            return;
        }
        // A new source is built on each open, so this runs once per instance and never registers a
        // listener twice on one source.
        for (TransferListener transferListener : this.transferListeners) {
            this.selectedSource.addTransferListener(transferListener);
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.transferListeners.add(transferListener);
        this.defaultSource.addTransferListener(transferListener);
        DataSource source = this.selectedSource;
        // A built source that is currently selected also gets the new listener, so the listener
        // does not wait for the next open.
        if (source != this.defaultSource && source != null) {
            source.addTransferListener(transferListener);
        }
    }

    @Override
    public void close() throws IOException {
        DataSource source = this.selectedSource;
        if (source != null) {
            try {
                source.close();
            } finally {
                // Cleared in finally, so a failed close still allows the next open.
                this.selectedSource = null;
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        DataSource source = this.selectedSource;
        // With nothing open, this falls back to the interface's default headers.
        return source == null ? DataSource.super.getResponseHeaders() : source.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        DataSource source = this.selectedSource;
        if (source == null) {
            return null;
        }
        return source.getUri();
    }

    // Picks the data source by URI scheme; network-path references go to the default source.
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Opening twice without a close in between fails this check.
        Assertions.checkState(this.selectedSource == null);
        String scheme = dataSpec.uri.getScheme();
        // Checked first because "//host/path" has no scheme, and Util.isLocalFileUri treats a
        // missing scheme as a local file.
        if (dataSpec.uri.toString().startsWith("//")) {
            this.selectedSource = this.defaultSource;
        } else if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                this.selectedSource = new AssetDataSource(this.context);
            } else {
                this.selectedSource = new FileDataSource();
            }
        } else if ("asset".equals(scheme)) {
            this.selectedSource = new AssetDataSource(this.context);
        } else if ("content".equals(scheme)) {
            this.selectedSource = new ContentDataSource(this.context);
        } else {
            this.selectedSource = this.defaultSource;
        }
        propagateTransferListeners();
        // If this open throws, the source stays selected until close is called.
        return this.selectedSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Reads go to whichever source the last successful open selected.
        return this.selectedSource.read(buffer, offset, readLength);
    }
}
