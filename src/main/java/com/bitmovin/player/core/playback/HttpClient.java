/*
 * Declares an HTTP POST as a single post method that takes a Kotlin Continuation, plus a
 * PostDefaults helper that fills in omitted header and timeout arguments before calling post.
 */
package com.bitmovin.player.core.playback;

import java.net.URL;
import java.util.Map;

public interface HttpClient {

    final class PostDefaults {
        // Fills in empty headers and a 30000 ms timeout where the bits of defaultsMask mark omitted arguments.
        public static Object postWithDefaults(HttpClient httpClient, URL url, ContentType contentType, Map map, String body, Long timeoutMs, kotlin.coroutines.Continuation continuation, int defaultsMask, Object marker) {
            // A non-null marker rejects the call before post is reached.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: post");
            }
            // For example, mask 20 (bits 4 and 16) sends empty headers with a 30000 ms timeout,
            // while mask 0 forwards map and timeoutMs as given; other bits change nothing here.
            return httpClient.post(url, contentType, (defaultsMask & 4) != 0 ? kotlin.collections.MapsKt.emptyMap() : map, body, (defaultsMask & 16) != 0 ? Long.valueOf(30000L) : timeoutMs, continuation);
        }
    }

    Object post(URL url, ContentType contentType, Map<String, String> headers, String body, Long timeoutMs, kotlin.coroutines.Continuation continuation);
}
