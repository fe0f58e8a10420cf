/*
 * MIME type strings as enums. The outer MimeType holds manifest and JSON types, and the nested
 * AudioMimeType, TextMimeType and VideoMimeType hold audio, subtitle and video container types.
 * Each constant stores its string once, and getValue and toString both return it. String
 * concatenation or logging therefore yields the MIME type, not the constant name.
 */
package com.bitmovin.player.core.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MimeType {
    Json("application/json"),
    Dash("application/dash+xml"),
    /**
     * The string keeps its mixed case exactly as written, and any equals comparison against it is
     * case-sensitive.
     */
    Hls("application/x-mpegURL"),
    SmoothStreaming("application/vnd.ms-sstr+xml");
    

    /**
     * Kotlin EnumEntries view over values(), built once when the enum class initializes; each
     * nested enum keeps its own.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String mimeType;

    public enum AudioMimeType {
        Mp4("audio/mp4"),
        Mpeg("audio/mpeg");
        

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
        private final String mimeType;

        private AudioMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getValue() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    public enum TextMimeType {
        WebVtt("text/vtt");
        

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
        private final String mimeType;

        private TextMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getValue() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    public enum VideoMimeType {
        Mp4("video/mp4"),
        WebM("video/webm"),
        /**
         * H263 maps to the 3GPP container type string, not to a codec name.
         */
        H263("video/3gpp");
        

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
        private final String mimeType;

        private VideoMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getValue() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    private MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getValue() {
        return this.mimeType;
    }

    @Override
    public String toString() {
        return this.mimeType;
    }
}
