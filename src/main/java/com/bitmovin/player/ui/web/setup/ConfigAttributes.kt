/*
 * Carries PlayerView XML playback flags and UI asset paths; null means the attribute was unset.
 */
package com.bitmovin.player.ui.web.setup

data class ConfigAttributes(
    val isAutoplayEnabled: Boolean?,
    val isTimeShiftEnabled: Boolean?,
    val isMuted: Boolean?,
    val playerUiCss: String?,
    val playerUiJs: String?,
    val supplementalPlayerUiCss: String?,
)
