/*
 * getCurrentTime reads the wall clock. getElapsedTime uses SystemClock.elapsedRealtime, which
 * keeps counting through deep sleep and ignores wall-clock changes.
 */
package com.bitmovin.player.core.runtime;

import android.os.SystemClock;

public final class SystemTimeSource implements TimeSource {
    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }
}
