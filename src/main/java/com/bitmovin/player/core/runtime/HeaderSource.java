/*
 * Contract that parses a single string into a String-to-String map of headers.
 */
package com.bitmovin.player.core.runtime;

import java.util.Map;

public interface HeaderSource {
    Map<String, String> parseHeaders(String str);
}
