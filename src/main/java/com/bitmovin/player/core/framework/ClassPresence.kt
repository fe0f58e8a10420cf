package com.bitmovin.player.core.framework

/**
 * True when a class of that name can be loaded, that is, when the library holding it is part of
 * the app.
 */
internal fun isClassPresent(className: String): Boolean = try {
    // Passing false keeps static initializers from running, so probing for a class has no side
    // effects.
    Class.forName(className, false, ClassPresenceAnchor::class.java.classLoader)
    true
} catch (_: ClassNotFoundException) {
    false
} catch (_: LinkageError) {
    // A class that is present but cannot be linked counts as absent.
    false
}

/**
 * This anchors both the class loader and the package name to this library's own classes.
 */
private object ClassPresenceAnchor

/**
 * The player's root package (the one holding api, core and ui), taken from this class's own name.
 */
private val playerRootPackage: String =
    ClassPresenceAnchor::class.java.name.substringBefore(".core.")

/**
 * A wrapper registers itself by shipping the class `<root>.<name>.WrapperInfo`.
 */
internal fun isWrapperPresent(name: String): Boolean = isClassPresent("$playerRootPackage.$name.WrapperInfo")
