/*
 * Holds one shared SLF4J logger, named after AdPlayerManager, and returns it from getLogger.
 */
package com.bitmovin.player.core.ads2;

public final class AdLogging {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(AdPlayerManager.class);

    public static final org.slf4j.Logger getLogger() {
        return LOGGER;
    }
}
