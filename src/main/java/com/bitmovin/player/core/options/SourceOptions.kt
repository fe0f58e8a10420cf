package com.bitmovin.player.core.options

import com.bitmovin.player.core.diagnostics.SourceEventListener

/**
 * Per-source handling of what goes wrong while the source plays: errors and warnings found by the
 * playback code (for example DRM failures) are reported through it to the source.
 */
internal interface SourceOptions : SourceEventListener
