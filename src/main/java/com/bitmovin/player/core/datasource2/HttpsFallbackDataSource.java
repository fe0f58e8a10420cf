/*
 * Wraps an HttpDataSource and changes only how open treats a URI whose text starts with "//". Such
 * a URI is opened as "https:" followed by the reference. If that open fails, the failure is
 * logged, reported to the warning listener and rethrown unchanged. Reads, close, headers, response
 * code and request properties all pass straight through, so all connection state lives in the
 * wrapped source.
 */
package com.bitmovin.player.core.datasource2;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.core.diagnostics.SourceWarningListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds a scheme to network-path references before opening, since the base source needs an absolute
 * URI. media3's DefaultHttpDataSource cannot be extended, so this source wraps one.
 */
class HttpsFallbackDataSource implements HttpDataSource {
    private static final Logger LOG = LoggerFactory.getLogger(HttpsFallbackDataSource.class);
    private final HttpDataSource dataSource;
    private final SourceWarningListener warningReporter;

    public HttpsFallbackDataSource(HttpDataSource dataSource, SourceWarningListener warningReporter) {
        this.dataSource = dataSource;
        this.warningReporter = warningReporter;
    }

    // Network-path references ("//host/...") are opened over https only; there is no cleartext fallback.
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        if (dataSpec.uri.toString().startsWith("//")) {
            // buildUpon keeps position, length, body and headers, so only the URI differs from the
            // caller's DataSpec.
            DataSpec updatedDataSpec = dataSpec.buildUpon().setUri(Uri.parse("https:" + dataSpec.uri)).build();
            try {
                return dataSource.open(updatedDataSpec);
            } catch (IOException e) {
                LOG.warn("open: can not open source over https.");
                // The failure is also reported as a source warning, so it is visible outside this class.
                this.warningReporter.onWarning(SourceWarningCode.General, "Network-path reference URI could not be reached over https.");
                throw e;
            }
        }
        // Every other URI, including relative paths without the leading double slash, is opened
        // unchanged.
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSource.HttpDataSourceException {
        return dataSource.read(buffer, offset, length);
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        dataSource.close();
    }

    @Override
    public Uri getUri() {
        // The value comes from the wrapped source, which only ever saw the https form of a
        // network-path reference.
        return dataSource.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return dataSource.getResponseHeaders();
    }

    @Override
    public int getResponseCode() {
        return dataSource.getResponseCode();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        dataSource.addTransferListener(transferListener);
    }

    @Override
    public void setRequestProperty(String name, String value) {
        dataSource.setRequestProperty(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        dataSource.clearRequestProperty(name);
    }

    @Override
    public void clearAllRequestProperties() {
        dataSource.clearAllRequestProperties();
    }
}
