/*
 * Store contract: dispatch actions, add states, and get, create or remove objects looked up by a
 * KClass and a string key.
 */
package com.bitmovin.player.core.state;

public interface PropertyStore {
    void dispatch(Action action);
    void addState(IdentifiedState<?> identifiedState);

    <T extends IdentifiedState<?>> T getObject(kotlin.reflect.KClass logSource, String key);
    <T extends IdentifiedState<?>> T getOrCreateObject(kotlin.reflect.KClass logSource, String key);
    void removeObject(kotlin.reflect.KClass logSource, String key);
}
