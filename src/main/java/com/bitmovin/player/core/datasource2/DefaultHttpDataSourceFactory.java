/*
 * Builds media3 HTTP data sources from a fixed user agent, timeouts, redirect settings, an
 * optional transfer listener and a warning listener. Each createDataSourceInternal call configures
 * a fresh DefaultHttpDataSource with the request properties current at that moment. It then wraps
 * that source in HttpsFallbackDataSource, so every source this factory returns opens "//host/..."
 * references over https.
 */
package com.bitmovin.player.core.datasource2;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import com.bitmovin.player.core.diagnostics.SourceWarningListener;

public class DefaultHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private final boolean allowCrossProtocolRedirects;
    private final int connectTimeoutMillis;
    private final boolean followRedirects;
    private final int readTimeoutMillis;
    private final SourceWarningListener warningReporter;
    private final TransferListener transferListener;
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener transferListener, SourceWarningListener warningReporter) {
        // Defaults are 8000 ms for both the connect and read timeouts, with cross-protocol
        // redirects and redirect following both off.
        this(userAgent, transferListener, 8000, 8000, false, false, warningReporter);
    }

    @Override
    protected HttpsFallbackDataSource createDataSourceInternal(HttpDataSource.RequestProperties requestProperties) {
        // media3's source follows redirects itself, so the followRedirects flag has no source to go to.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setUserAgent(this.userAgent).setConnectTimeoutMs(this.connectTimeoutMillis).setReadTimeoutMs(this.readTimeoutMillis).setAllowCrossProtocolRedirects(this.allowCrossProtocolRedirects).setDefaultRequestProperties(requestProperties.getSnapshot());
        // The warning listener goes only to the wrapper, which uses it to report network-path
        // references that fail over https.
        HttpsFallbackDataSource dataSource = new HttpsFallbackDataSource(factory.createDataSource(), this.warningReporter);
        TransferListener listener = this.transferListener;
        // A null transfer listener is allowed; the source is then returned with no listener
        // attached.
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }

    /**
     * Stores every value as given, with no range or null checks; both timeouts are in
     * milliseconds.
     */
    public DefaultHttpDataSourceFactory(String userAgent, TransferListener transferListener, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, boolean followRedirects, SourceWarningListener warningReporter) {
        this.userAgent = userAgent;
        this.transferListener = transferListener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.followRedirects = followRedirects;
        this.warningReporter = warningReporter;
    }
}
