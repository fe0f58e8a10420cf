package com.bitmovin.player.core.datasource2;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;

import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.core.diagnostics.SourceWarningListener;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds a scheme to network-path references before opening, since the base source needs an absolute
 * URI.
 */
class HttpsFallbackDataSource extends RedirectFollowingHttpDataSource {
    private static final Logger LOG = LoggerFactory.getLogger(HttpsFallbackDataSource.class);
    private final SourceWarningListener warningReporter;

    public HttpsFallbackDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, HttpDataSource.RequestProperties defaultRequestProperties, SourceWarningListener warningReporter) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        this.warningReporter = warningReporter;
    }

    // Network-path references ("//host/...") are tried over https first, then over http.
    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // Only URIs starting with "//" are rewritten; all other URIs pass through unchanged.
        if (dataSpec.uri.toString().startsWith("//")) {
            DataSpec updatedDataSpec = dataSpec.buildUpon().setUri(Uri.parse("https:" + dataSpec.uri)).build();
            try {
                return super.open(updatedDataSpec);
            } catch (IOException e) {
                LOG.warn("open: can not open source over https, falling back to http.");
                // The fallback is reported as a source warning so the downgrade to http is visible
                // outside this class.
                this.warningReporter.onWarning(SourceWarningCode.General, "Network-path reference URI could not be reached over https, falling back to http.");
                return super.open(dataSpec.buildUpon().setUri(Uri.parse("http:" + dataSpec.uri)).build());
            }
        }
        return super.open(dataSpec);
    }
}
