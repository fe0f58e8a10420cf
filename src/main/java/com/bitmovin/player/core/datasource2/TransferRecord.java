/*
 * Mutable record of one HTTP transfer: request type, requested and final URI, response code, bytes
 * moved, and start and end times. It starts as successful with zero bytes, and callers update it
 * through setters while the transfer runs.
 */
package com.bitmovin.player.core.datasource2;

import com.bitmovin.player.api.network.HttpRequestType;

public class TransferRecord {
    private long bytesTransferred;
    private long endTimeMs;
    private int responseCode;
    private String responseUri;
    private boolean success;
    private long startTimeMs;
    private HttpRequestType requestType = null;
    private String uri = null;

    public TransferRecord(HttpRequestType requestType, String uri, long startTimeMs) {
        this.requestType = requestType;
        this.uri = uri;
        this.startTimeMs = startTimeMs;
        // Success is assumed until a caller marks the transfer as failed.
        this.success = true;
    }

    public long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public long getDurationMs() {
        // Only meaningful after setEndTimeMs: until then the end time is 0, so the result is
        // negative for any positive start time.
        return this.endTimeMs - this.startTimeMs;
    }

    public void addBytesTransferred(int count) {
        // The int count is added to a long total, so the total does not overflow past 2 GB.
        this.bytesTransferred += count;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public void setResponseUri(String responseUri) {
        this.responseUri = responseUri;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResponseUri() {
        return this.responseUri;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public HttpRequestType getRequestType() {
        return this.requestType;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean isSuccess() {
        return this.success;
    }
}
