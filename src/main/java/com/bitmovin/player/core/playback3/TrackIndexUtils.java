/*
 * Returns its argument unchanged; for example identity(3) is 3 and identity(-1) is -1.
 */
package com.bitmovin.player.core.playback3;

public final class TrackIndexUtils {
    public static int identity(int i) {
        return i;
    }
}
