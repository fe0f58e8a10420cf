package com.bitmovin.player.core.file

import java.io.File

/**
 * The stored offline DRM license (its key set id) of one offline content.
 */
internal class OfflineLicenseStore(file: File) : FileSource(file)
