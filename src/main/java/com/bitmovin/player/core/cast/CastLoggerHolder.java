/*
 * Holds one SLF4J logger, created once when the class initialises and named after
 * CastRemotePlayer; every getLogger() caller shares it.
 */
package com.bitmovin.player.core.cast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CastLoggerHolder {
    private static final Logger logger = LoggerFactory.getLogger(CastRemotePlayer.class);

    public static final Logger getLogger() {
        return logger;
    }
}
