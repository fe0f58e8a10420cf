/*
 * Supplies a current time and an elapsed time as longs; SystemTimeSource implements both.
 */
package com.bitmovin.player.core.runtime;

public interface TimeSource {
    long getCurrentTime();

    long getElapsedTime();
}
