/*
 * Two visibility levels, Internal and Public, with a Kotlin entries list.
 */
package com.bitmovin.player.core.playback2;

public enum ApiVisibility {
    Internal,
    Public;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
