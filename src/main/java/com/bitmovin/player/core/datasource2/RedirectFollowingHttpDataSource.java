/*
 * Extends media3's DefaultHttpDataSource with an optional manual redirect loop that also remembers
 * where each requested URI was sent. With followRedirects off, connections come from the base
 * class as usual. With it on, makeConnection opens each hop itself with the connection's own
 * redirect following turned off. Each hop resolves the Location header and is recorded in
 * redirectMap, and the loop stops at the first response that is not a redirect. Later opens of a
 * recorded URI go straight to its last known target.
 */
package com.bitmovin.player.core.datasource2;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import androidx.media3.common.util.Util;

public class RedirectFollowingHttpDataSource extends DefaultHttpDataSource {
    private boolean followRedirects = false;
    /**
     * Set only by the redirect loop, so it stays 0 while connections come only from the base
     * class.
     */
    private int lastResponseCode = 0;
    // Maps each originally requested URI to the URI its redirects last ended at.
    private Map<Uri, Uri> redirectMap = new HashMap<>();

    public RedirectFollowingHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, HttpDataSource.RequestProperties defaultRequestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
    }

    /**
     * Returns the DataSpec unchanged when its URI has no recorded target.
     */
    private DataSpec applyRedirectMapping(DataSpec dataSpec) {
        Uri redirectedUri = getRedirectedUri(dataSpec.uri);
        if (redirectedUri != null) {
            return dataSpec.buildUpon().setUri(redirectedUri).build();
        }
        return dataSpec;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    protected HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        URL previousUrl;
        String location;
        // With the flag off, the loop and the redirect map are both bypassed.
        if (!this.followRedirects) {
            return makeConnectionWithoutRedirects(dataSpec);
        }
        URL url = new URL(dataSpec.uri.toString());
        byte[] postBody = dataSpec.httpBody;
        int httpMethod = dataSpec.httpMethod;
        long position = dataSpec.position;
        long length = dataSpec.length;
        // Flag 1 is DataSpec.FLAG_ALLOW_GZIP.
        boolean allowGzip = dataSpec.isFlagSet(1);
        int redirectCount = 0;
        while (true) {
            int nextRedirectCount = redirectCount + 1;
            // Checked before each attempt: after 21 redirect responses the next pass throws
            // instead of opening a 22nd connection, and the message reports 22.
            if (redirectCount > 20) {
                throw new NoRouteToHostException("Too many redirects: " + nextRedirectCount);
            }
            Map<String, String> headers = dataSpec.httpRequestHeaders;
            previousUrl = url;
            // Redirect following is turned off on the connection, so every hop comes back to this
            // loop to be checked and recorded.
            HttpURLConnection urlConnection = openUrlConnection(url, httpMethod, postBody, position, length, allowGzip, false, headers);
            this.lastResponseCode = urlConnection.getResponseCode();
            int responseCode = this.lastResponseCode;
            // Any of 300 to 303 is followed. 307 and 308 are followed only without a body, because
            // the next hop is always sent without one; with a body, the response is returned to
            // the caller.
            if (responseCode == 300 || responseCode == 301 || responseCode == 302 || responseCode == 303 || (postBody == null && (responseCode == 307 || responseCode == 308))) {
                location = urlConnection.getHeaderField("Location");
                // The redirect response is dropped before the next hop opens.
                urlConnection.disconnect();
                redirectCount = nextRedirectCount;
                url = resolveRedirectUrl(previousUrl, location, this.allowCrossProtocolRedirects);
                // Example: A redirects to B, then B to C. The first hop stores A→B; the second
                // finds B as a value and rewrites that entry to A→C.
                recordRedirect(Uri.parse(previousUrl.toString()), Uri.parse(url.toString()));
                // Every followed hop drops the body.
                postBody = null;
                // After 300 to 303 a POST becomes GET; a POST without a body that gets 307 or 308
                // stays POST.
                if (httpMethod == DataSpec.HTTP_METHOD_POST && responseCode <= 303) {
                    httpMethod = DataSpec.HTTP_METHOD_GET;
                }
            } else {
                return urlConnection;
            }
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // Reuses a recorded target so a known chain is skipped; nothing in this class removes map
        // entries, so a learned target is kept for later opens.
        DataSpec updatedSpec = this.followRedirects ? applyRedirectMapping(dataSpec) : dataSpec;
        return super.open(updatedSpec);
    }

    @Override
    public int getResponseCode() {
        // Reports the last code the redirect loop saw instead of the base class's value.
        return this.lastResponseCode;
    }

    public Uri getRedirectedUri(Uri uri) {
        // Returns null when the URI was never the start of a recorded redirect.
        return this.redirectMap.get(uri);
    }

    private void recordRedirect(Uri previousUri, Uri redirectedUri) {
        // Searching the values joins chains: a hop from a URI where an earlier redirect ended
        // extends that entry instead of adding a new one.
        for (Map.Entry<Uri, Uri> entry : this.redirectMap.entrySet()) {
            if (Util.areEqual(entry.getValue(), previousUri)) {
                entry.setValue(redirectedUri);
                return;
            }
        }
        // An existing key is not overwritten, so a start URI keeps its first target unless the
        // search above extends it.
        if (!this.redirectMap.containsKey(previousUri)) {
            this.redirectMap.put(previousUri, redirectedUri);
        }
    }

    protected HttpURLConnection makeConnectionWithoutRedirects(DataSpec dataSpec) throws IOException {
        return super.makeConnection(dataSpec);
    }

    protected HttpURLConnection openUrlConnection(URL url, int method, byte[] postBody, long position, long length, boolean allowGzip, boolean followRedirects, Map<String, String> headers) throws IOException {
        return super.makeConnection(url, method, postBody, position, length, allowGzip, followRedirects, headers);
    }

    private static URL resolveRedirectUrl(URL originalUrl, String location, boolean allowCrossProtocolRedirects) throws MalformedURLException, ProtocolException {
        if (location != null) {
            URL url = new URL(originalUrl, location);
            String protocol = url.getProtocol();
            // Only http and https targets are accepted, and moving between the two needs
            // allowCrossProtocolRedirects.
            if (!"https".equals(protocol) && !"http".equals(protocol)) {
                throw new ProtocolException("Unsupported protocol redirect: " + protocol);
            } else if (allowCrossProtocolRedirects || protocol.equals(originalUrl.getProtocol())) {
                return url;
            } else {
                throw new ProtocolException("Disallowed cross-protocol redirect (" + originalUrl.getProtocol() + " to " + protocol + ")");
            }
        }
        // A redirect status that arrives without a Location header fails here.
        throw new ProtocolException("Null location redirect");
    }
}
