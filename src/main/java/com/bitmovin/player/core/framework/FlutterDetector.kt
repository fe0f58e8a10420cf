package com.bitmovin.player.core.framework

/**
 * Tells whether the app runs on Flutter, and whether through this player's own Flutter wrapper,
 * whose classes live in the player's root package under "flutter".
 */
internal object FlutterDetector {
    private const val FLUTTER_ENGINE = "io.flutter.embedding.engine.FlutterEngine"

    fun isFlutter(): Boolean = isClassPresent(FLUTTER_ENGINE)

    /**
     * Flutter is checked first, so the wrapper probe runs only inside a Flutter app.
     */
    fun isFlutterBitmovin(): Boolean = isFlutter() && isWrapperPresent("flutter")
}
