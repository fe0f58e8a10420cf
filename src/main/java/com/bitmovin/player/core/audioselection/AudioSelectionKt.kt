/*
 * Resolves which audio quality applies: the shared default when the quality is auto-selected,
 * otherwise the stored quality, which may be null.
 */
package com.bitmovin.player.core.audioselection

import com.bitmovin.player.core.audioquality.AudioQualityDefaults

internal val AudioSelection.effectiveQuality
    get() = if (isQualityAutoSelected) {
        AudioQualityDefaults.defaultQuality
    } else {
        quality
    }
