package com.bitmovin.player.core.playback;

import java.util.List;

/**
 * Read access to the sources of a playlist, looked up by id, default, active, or next.
 */
public interface SourceList {
    InternalSource getActiveSource();

    InternalSource getSourceById(String id);

    InternalSource getDefaultSource();

    /**
     * Returns the source after the one with the given id.
     */
    InternalSource getNextSource(String id);

    List<InternalSource> getSources();
}
