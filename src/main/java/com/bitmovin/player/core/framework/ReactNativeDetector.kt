package com.bitmovin.player.core.framework

/**
 * Tells whether the app runs on React Native, and whether through this player's own React Native
 * wrapper, whose classes live in the player's root package under "reactnative".
 */
internal object ReactNativeDetector {
    private const val REACT_CONTEXT = "com.facebook.react.bridge.ReactContext"

    fun isReactNative(): Boolean = isClassPresent(REACT_CONTEXT)

    /**
     * Both checks must hold, because the React Native bridge alone does not mean this player's
     * wrapper is used.
     */
    fun isReactNativeBitmovin(): Boolean = isReactNative() && isWrapperPresent("reactnative")
}
