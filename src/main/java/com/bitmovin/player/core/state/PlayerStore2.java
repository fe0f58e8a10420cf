/*
 * Adds a getState accessor returning AdsManagerFactoryHolder to PropertyStore.
 */
package com.bitmovin.player.core.state;

public interface PlayerStore2 extends PropertyStore {
    AdsManagerFactoryHolder getState();
}
