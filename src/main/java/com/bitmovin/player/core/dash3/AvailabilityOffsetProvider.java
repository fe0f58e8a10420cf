package com.bitmovin.player.core.dash3;

/**
 * A DASH segment base that carries its own availabilityTimeOffset, in microseconds, or
 * C.TIME_UNSET when it sets none and the offset of the enclosing element applies.
 */
public interface AvailabilityOffsetProvider {
    long getAvailabilityOffsetUs();
}
