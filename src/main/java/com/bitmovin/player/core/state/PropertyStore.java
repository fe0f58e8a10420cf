package com.bitmovin.player.core.state;

/**
 * Keyed store of identified states; lookups and removal take a log source alongside the key.
 */
public interface PropertyStore {
    void dispatch(Action action);
    void addState(IdentifiedState<?> identifiedState);

    <T extends IdentifiedState<?>> T getObject(e8.c_2 logSource, String key);
    <T extends IdentifiedState<?>> T getOrCreateObject(e8.c_2 logSource, String key);
    void removeObject(e8.c_2 logSource, String key);
}
