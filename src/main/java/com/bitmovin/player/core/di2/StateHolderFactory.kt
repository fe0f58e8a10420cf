/*
 * Returns a new WebVTT subtitle parser on every call.
 */
package com.bitmovin.player.core.di2

import androidx.media3.extractor.text.webvtt.WebvttParser

internal abstract class StateHolderFactory {

    companion object {
        fun createStateHolder() = WebvttParser()
    }
}
