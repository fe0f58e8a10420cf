/*
 * Five load states an ad break can be in: not loaded, loading, loaded, error and destroyed.
 */
package com.bitmovin.player.core.ads2;

public enum AdBreakState {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
    DESTROYED
}
