package com.bitmovin.player.core.playback;

public enum ContentType {
    Json("application/json");

    private final String mimeType;
    /**
     * Lookup built once over all enum values, when the class loads.
     */
    private static final s7.a_2 lookup = s7.b_2.a(values());

    ContentType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }
}
