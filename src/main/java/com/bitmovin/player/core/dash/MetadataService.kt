package com.bitmovin.player.core.dash

import com.bitmovin.player.base.internal.Disposable

/**
 * Releases the metadata of the active source at its timeline position while the player plays.
 */
internal interface MetadataService : Disposable
