package com.bitmovin.player.ui.web.setup

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.bitmovin.player.core.R

/**
 * Object responsible for loading player view attributes
 */
object PlayerViewAttributes {

    /**
     * Loads the player config and assets web paths from the attribute configuration
     * @param context Context for retrieving resources.
     * @param attrs XML attributes associated with the PlayerView.
     * @param defStyleAttr Default style attributes.
     * @return Return a dataClass of player internal config and web assets paths.
     */
    fun loadConfigAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int): ConfigAttributes {
        // Index 0 for defStyleRes means only the XML attributes, the theme and defStyleAttr supply
        // values.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PlayerView, defStyleAttr, 0)

        // The try/finally makes sure the TypedArray is recycled even if reading an attribute
        // throws.
        try {
            // Strings stay null when the attribute is unset; toPlayerConfig then keeps the default
            // style value.
            val playerUiCss = style.getString(R.styleable.PlayerView_style_playerUiCss)
            val playerUiJs = style.getString(R.styleable.PlayerView_style_playerUiJs)
            val supplementalPlayerUiCss =
                style.getString(R.styleable.PlayerView_style_supplementalPlayerUiCss)
            // The booleans stay null when the attribute is not set, so the caller can tell "not
            // set" apart from an explicit false. The defaults passed here apply only when a value
            // is present.
            val autoplay = style.getBooleanOrNull(R.styleable.PlayerView_playback_isAutoPlay, false)
            val isTimeShiftEnabled =
                style.getBooleanOrNull(R.styleable.PlayerView_playback_isTimeShiftEnabled, true)
            val muted = style.getBooleanOrNull(R.styleable.PlayerView_playback_isMuted, false)

            return ConfigAttributes(
                isAutoplayEnabled = autoplay,
                isTimeShiftEnabled = isTimeShiftEnabled,
                isMuted = muted,
                playerUiCss = playerUiCss,
                playerUiJs = playerUiJs,
                supplementalPlayerUiCss = supplementalPlayerUiCss,
            )
        } finally {
            // A TypedArray must not be used after recycle, so every value is read before this
            // point.
            style.recycle()
        }
    }

    /**
     * Loads the [initialize_player] attribute config property.
     * @param context Context for retrieving resources.
     * @param attrs XML attributes associated with the PlayerView.
     * @param defStyleAttr Default style attributes.
     * @return A [Boolean] value, true if the attribute is not set.
     */
    fun loadInitializePlayer(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Boolean {
        // This opens its own TypedArray because loadConfigAttributes() recycles the one it reads.
        val style = context.obtainStyledAttributes(attrs, R.styleable.PlayerView, defStyleAttr, 0)
        // The try is an expression: getBoolean's result is returned, and recycle runs after it has
        // been read.
        return try {
            // If the attribute is missing, the result is true, so the player is initialized by
            // default.
            style.getBoolean(R.styleable.PlayerView_initialize_player, true)
        } finally {
            style.recycle()
        }
    }

    /**
     * Returns null when the attribute has no value, instead of falling back to the default.
     */
    private fun TypedArray.getBooleanOrNull(attribute: Int, defaultValue: Boolean): Boolean? {
        // An absent attribute gives null, while app:playback_isMuted="true" gives true.
        return if (hasValue(attribute)) {
            getBoolean(attribute, defaultValue)
        } else {
            null
        }
    }
}
