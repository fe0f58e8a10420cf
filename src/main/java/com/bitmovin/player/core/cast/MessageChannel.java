package com.bitmovin.player.core.cast;

import java.io.Closeable;

/**
 * Closeable, indexed source of entries. The caller must close it.
 */
public interface MessageChannel extends Closeable {
    int getCount();

    /**
     * Suspends until the item at index i is loaded; null when i lies outside the queue.
     */
    Object readAt(int i, kotlin.coroutines.Continuation<? super com.google.android.gms.cast.MediaQueueItem> parser);
}
