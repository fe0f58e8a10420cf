/*
 * Layers an optional StyleConfig onto a PlayerViewConfig: a style value fills a field only while
 * that field still equals its value in a no-argument PlayerViewConfig. applyStyle copies the
 * config and passes the UI part through mergeUiConfig and then mergeWebUi.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.ui.PlayerViewConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.ui.UiConfig

private val defaultConfig = PlayerViewConfig()

internal fun PlayerViewConfig.applyStyle(styleConfig: StyleConfig?): PlayerViewConfig {
    // A null style returns the receiver itself, unchanged.
    styleConfig ?: return this

    return copy(
        uiConfig = uiConfig.mergeUiConfig(styleConfig),
        hideFirstFrame = when {
            // Equality with the default counts as unset, so an explicit value that happens to
            // equal the default is also replaced by the style value.
            this.hideFirstFrame == defaultConfig.hideFirstFrame -> styleConfig.isHideFirstFrame
            else -> this.hideFirstFrame
        },
        scalingMode = when {
            this.scalingMode == defaultConfig.scalingMode -> styleConfig.scalingMode
            else -> this.scalingMode
        },
    )
}

private fun UiConfig.mergeUiConfig(styleConfig: StyleConfig): UiConfig {
    // A style with the UI disabled yields Disabled whatever UI config the receiver holds.
    if (!styleConfig.isUiEnabled) {
        return UiConfig.Disabled
    }

    return when (val defaultUiConfig = defaultConfig.uiConfig) {
        is UiConfig.Disabled -> this
        is UiConfig.WebUi -> mergeWebUi(styleConfig, defaultUiConfig)
    }
}

private fun UiConfig.mergeWebUi(styleConfig: StyleConfig, defaults: UiConfig.WebUi): UiConfig {
    return when (this) {
        is UiConfig.WebUi -> copy(
            cssLocation = when {
                cssLocation == defaults.cssLocation -> styleConfig.playerUiCss
                else -> cssLocation
            },
            supplementalCssLocation = when {
                supplementalCssLocation == defaults.supplementalCssLocation -> styleConfig.supplementalPlayerUiCss
                else -> supplementalCssLocation
            },
            jsLocation = when {
                jsLocation == defaults.jsLocation -> styleConfig.playerUiJs
                else -> jsLocation
            },
        )
        is UiConfig.Disabled -> this
    }
}
