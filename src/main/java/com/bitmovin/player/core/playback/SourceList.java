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
     * Returns the source with the given id; throws when none is registered.
     */
    InternalSource getSourceByUrl(String id);

    List<InternalSource> getSources();
}
