package com.bitmovin.player.core.ads2;

public final class AdLogging {
    /**
     * Shared logger, tagged with AdPlayerManager rather than this class.
     */
    private static final q9.a_2 LOGGER = q9.b_2.i(AdPlayerManager.class);

    public static final q9.a_2 getLogger() {
        return LOGGER;
    }
}
