package com.bitmovin.player.core.cast;

import java.io.Closeable;

/**
 * Closeable, indexed source of entries. The caller must close it.
 */
public interface MessageChannel extends Closeable {
    int getCount();

    /**
     * The parser decides what object comes back for index i.
     */
    Object readAt(int i, kotlin.coroutines.Continuation parser);
}
