package com.bitmovin.player.api.ui

/** How the video is scaled into the view. */
enum class ScalingMode {
    Fit,
    Stretch,
    Zoom,
}

/** The UI of a player view. */
sealed class UiConfig {
    /** No UI. */
    object Disabled : UiConfig()

    /** The web UI, loaded from the given locations. */
    data class WebUi(
        val cssLocation: String = DEFAULT_CSS_LOCATION,
        val jsLocation: String = DEFAULT_JS_LOCATION,
        val supplementalCssLocation: String? = null,
        val playbackSpeedSelectionEnabled: Boolean = true,
    ) : UiConfig()

    /**
     * Internal keeps these defaults out of the public API, while StyleConfig in this module still
     * uses them.
     */
    internal companion object {
        /**
         * Files bundled in the app's assets, loaded through file URLs. StyleConfig shares these
         * defaults with WebUi.
         */
        const val DEFAULT_CSS_LOCATION = "file:///android_asset/player-ui.min.css"
        const val DEFAULT_JS_LOCATION = "file:///android_asset/player-ui.min.js"
    }
}

/** Settings of a player view. */
data class PlayerViewConfig(
    val uiConfig: UiConfig = UiConfig.WebUi(),
    val hideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit,
)

/** Style settings of the player, applied to a player view. */
data class StyleConfig(
    val isUiEnabled: Boolean = true,
    val playerUiCss: String = UiConfig.DEFAULT_CSS_LOCATION,
    val supplementalPlayerUiCss: String? = null,
    val playerUiJs: String = UiConfig.DEFAULT_JS_LOCATION,
    val scalingMode: ScalingMode = ScalingMode.Fit,
    val isHideFirstFrame: Boolean = false,
)
