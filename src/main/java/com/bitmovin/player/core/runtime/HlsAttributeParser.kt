package com.bitmovin.player.core.runtime

/**
 * Parses a comma-separated HLS attribute list into a map of attribute names to their unquoted values.
 */
class HlsAttributeParser : HeaderSource {

    /**
     * Later duplicates of the same attribute name overwrite earlier ones.
     */
    override fun parseHeaders(attributesString: String): Map<String, String> {
        return getAttributePattern().findAll(attributesString).map {
            it.groupValues[1] to it.groupValues[2].trim('"')
        }.toMap()
    }
}
