/*
 * Wraps an HttpDataSource so that a NetworkConfig can rewrite each request before it is sent and
 * intercept the response afterwards. open turns the DataSpec into an HttpRequest, or a DrmRequest
 * when PSSH data was set. It then waits on the preprocess callback's future and applies the
 * returned URL, method, body and headers before opening upstream. If a response callback is set
 * and the type is not MediaProgressive, a PreprocessHttpResponseLoader takes over reads from
 * upstream. Request properties are mirrored locally so that the requests handed to the callbacks
 * carry the current headers.
 */
package com.bitmovin.player.core.datasource2;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.drm.DrmData;
import com.bitmovin.player.api.drm.DrmRequest;
import com.bitmovin.player.api.network.HttpRequest;
import com.bitmovin.player.api.network.HttpRequestType;
import com.bitmovin.player.api.network.NetworkConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.diagnostics.SourceWarningListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import androidx.media3.common.util.Assertions;

public class PreprocessingHttpDataSource implements HttpDataSource {
    private static final Logger LOG = LoggerFactory.getLogger(PreprocessingHttpDataSource.class);
    private final NetworkConfig networkConfig;
    private final HttpRequestType requestType;
    private final HttpDataSource upstream;
    /**
     * When non-null, requests built for the callbacks are DrmRequest objects that carry this data
     * as a PSSH box.
     */
    private byte[] psshData = null;
    /**
     * Holds the request given to the request callback, or that callback's result; open also hands
     * it to the response loader.
     */
    private HttpRequest preprocessedRequest = null;
    /**
     * Reassigned by every open: it is null unless a response callback applies. read and close use
     * it whenever it is set.
     */
    private PreprocessHttpResponseLoader responseInterceptor = null;
    /**
     * Local copy of the properties set on upstream, used only to build the headers handed to the
     * callbacks; access is synchronized on this object.
     */
    private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();
    private final SourceWarningListener warningReporter;

    public PreprocessingHttpDataSource(HttpRequestType requestType, HttpDataSource upstream, NetworkConfig networkConfig, SourceWarningListener warningReporter) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.networkConfig = networkConfig;
        this.warningReporter = warningReporter;
    }

    public void setPsshData(byte[] psshData) {
        this.psshData = psshData;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public void clearAllRequestProperties() {
        // Both the mirror and upstream are cleared, so they stay in step.
        synchronized (this.defaultRequestProperties) {
            this.defaultRequestProperties.clear();
        }
        this.upstream.clearAllRequestProperties();
    }

    @Override
    public void clearRequestProperty(String name) {
        Assertions.checkNotNull(name);
        synchronized (this.defaultRequestProperties) {
            this.defaultRequestProperties.remove(name);
        }
        this.upstream.clearRequestProperty(name);
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        // The response loader is closed before upstream, which the loader reads from.
        PreprocessHttpResponseLoader preprocessHttpResponseLoader = this.responseInterceptor;
        if (preprocessHttpResponseLoader != null) {
            preprocessHttpResponseLoader.close();
        }
        this.upstream.close();
    }

    @Override
    public int getResponseCode() {
        return this.upstream.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        Future<HttpRequest> preprocessedRequestFuture = null;
        // Without a request callback, the DataSpec reaches upstream unchanged.
        if (this.networkConfig != null && this.networkConfig.getPreprocessHttpRequestCallback() != null) {
            this.preprocessedRequest = toHttpRequest(dataSpec);
            preprocessedRequestFuture = this.networkConfig.getPreprocessHttpRequestCallback().preprocessHttpRequest(this.requestType, this.preprocessedRequest);
        }
        if (preprocessedRequestFuture != null) {
            try {
                // Blocks the calling thread until the callback's future completes. If get throws,
                // the field keeps the unprocessed request built above, and the response loader
                // later uses that request.
                this.preprocessedRequest = preprocessedRequestFuture.get();
                dataSpec = applyPreprocessedRequest(dataSpec, this.preprocessedRequest);
            } catch (InterruptedException | ExecutionException e) {
                String message = "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: " + getUri();
                this.warningReporter.onWarning(SourceWarningCode.General, message);
                LOG.error(message);
            }
        }
        long availableLength = this.upstream.open(dataSpec);
        // MediaProgressive requests are never intercepted and always read straight from upstream,
        // whatever the config says.
        if (this.requestType == HttpRequestType.MediaProgressive || this.networkConfig == null || this.networkConfig.getPreprocessHttpResponseCallback() == null) {
            this.responseInterceptor = null;
        } else {
            HttpRequest httpRequest = this.preprocessedRequest;
            // When no request is held, falls back to one built from the DataSpec that was actually
            // opened.
            if (httpRequest == null) {
                httpRequest = toHttpRequest(dataSpec);
            }
            this.responseInterceptor = new PreprocessHttpResponseLoader(httpRequest, this.networkConfig.getPreprocessHttpResponseCallback(), this.requestType, this.upstream, ScopeProvider.create(), availableLength);
            // From here on, read serves the loader's data, so the length returned to the caller is
            // the loader's byte count rather than upstream's.
            availableLength = this.responseInterceptor.getAvailableBytes();
        }
        return availableLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSource.HttpDataSourceException {
        PreprocessHttpResponseLoader preprocessHttpResponseLoader = this.responseInterceptor;
        if (preprocessHttpResponseLoader != null) {
            return preprocessHttpResponseLoader.read(buffer, offset, length);
        }
        return this.upstream.read(buffer, offset, length);
    }

    @Override
    public void setRequestProperty(String name, String value) {
        // Both arguments are checked before either the mirror or upstream is touched, so the two
        // copies change together.
        Assertions.checkNotNull(name);
        Assertions.checkNotNull(value);
        synchronized (this.defaultRequestProperties) {
            this.defaultRequestProperties.set(name, value);
        }
        this.upstream.setRequestProperty(name, value);
    }

    private HttpRequest toHttpRequest(DataSpec dataSpec) {
        String url = dataSpec.uri.toString();
        // Headers come from a snapshot of the mirrored request properties only.
        Map<String, String> headers = this.defaultRequestProperties.getSnapshot();
        byte[] body = dataSpec.httpBody;
        // For example, DataSpec method code 2 becomes "POST".
        String method = HttpMethods.methodNameOf(dataSpec.httpMethod);
        if (this.psshData != null) {
            return new DrmRequest(new DrmData(this.psshData, DrmData.Type.PsshBox), url, headers, body, method);
        }
        return new HttpRequest(url, headers, body, method);
    }

    private DataSpec applyPreprocessedRequest(DataSpec original, HttpRequest httpRequest) {
        // The callback's URL, method and body replace the originals, while position, length and
        // flags are kept.
        Uri uri = Uri.parse(httpRequest.getUrl());
        // An unrecognised method name such as "PUT" becomes code 1, GET.
        int method = HttpMethods.codeOf(httpRequest.getMethod());
        DataSpec newDataSpec = original.buildUpon().setUri(uri).setHttpMethod(method).setHttpBody(httpRequest.getBody()).build();
        // Headers are replaced, not merged: every property is cleared here and upstream, then the
        // callback's headers are set, so a header the callback drops is not sent.
        clearAllRequestProperties();
        // Null headers leave the request with no properties at all.
        if (httpRequest.getHeaders() != null) {
            for (Map.Entry<String, String> header : httpRequest.getHeaders().entrySet()) {
                setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return newDataSpec;
    }
}
