package com.bitmovin.player.core.image

/**
 * A required attribute of a playlist tag is absent. It is an IllegalStateException, the type the
 * tag parsers catch and turn into a warning.
 */
internal class MissingAttributeException(attribute: String) :
    IllegalStateException("Missing required attribute $attribute")
