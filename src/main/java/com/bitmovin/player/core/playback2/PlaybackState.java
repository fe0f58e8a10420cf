/*
 * Six playback states from Initial to Finished, with a Kotlin entries list built from values().
 */
package com.bitmovin.player.core.playback2;

public enum PlaybackState {
    Initial,
    Paused,
    Play,
    Stalled,
    Playing,
    Finished;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
