/*
 * Pairs player metadata with a type label, such as "SCTE".
 */
package com.bitmovin.player.core.dash

import com.bitmovin.player.api.metadata.Metadata

data class MetadataHolder(val metadata: Metadata, val type: String)
