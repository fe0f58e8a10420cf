/*
 * Static helper that builds a new ComponentFactory on each create call.
 */
package com.bitmovin.player.core.runtime;

public final class TimelineFactory {
    public static final ComponentFactory create() {
        return new ComponentFactory();
    }
}
