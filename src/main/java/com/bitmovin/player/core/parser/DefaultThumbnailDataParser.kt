package com.bitmovin.player.core.parser

import com.bitmovin.player.core.thumbnail2.WebVttThumbnailParser

/**
 * The default thumbnail data parser reads WebVTT thumbnail files.
 */
internal typealias DefaultThumbnailDataParser = WebVttThumbnailParser
