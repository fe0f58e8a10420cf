package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.core.playback.InternalSource;

/**
 * Maps between indices and sources, and registers mapping-change listeners.
 */
public interface CastSessionHandle {
    /**
     * Looks up the session for index i.
     */
    InternalSource getSession(int i);

    /**
     * Can return null, because the result is boxed.
     */
    Integer getSourceIndex(Source source);

    void addListener(kotlin.jvm.functions.Function0<kotlin.Unit> adMediaInfoProvider);

    boolean isReady();

    void destroy();
}
