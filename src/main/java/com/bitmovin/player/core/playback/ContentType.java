/*
 * Pairs each supported content type with its MIME string; Json, mapped to application/json, is the
 * only constant.
 */
package com.bitmovin.player.core.playback;

public enum ContentType {
    Json("application/json");

    private final String mimeType;
    private static final kotlin.enums.EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());

    ContentType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }
}
