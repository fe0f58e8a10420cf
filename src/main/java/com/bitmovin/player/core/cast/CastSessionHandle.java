package com.bitmovin.player.core.cast;

import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.core.playback.InternalSource;

/**
 * Maps between indices and sources, and registers mapping-change listeners.
 */
public interface CastSessionHandle {
    /**
     * Looks up the session for the cast item id.
     */
    InternalSource getSession(int itemId);

    /**
     * Can return null, because the result is boxed.
     */
    Integer getCastItemId(Source source);

    void addListener(kotlin.jvm.functions.Function0<kotlin.Unit> adMediaInfoProvider);

    boolean isReady();

    void destroy();
}
