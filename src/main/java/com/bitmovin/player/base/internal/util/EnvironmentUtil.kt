package com.bitmovin.player.base.internal.util

import android.os.Build

/**
 * Facts about the device and OS the player runs on.
 */
object EnvironmentUtil {
    @JvmStatic
    val buildSdkInt: Int
        /**
         * The getter gets its own JVM name so that it does not clash in Java with getBuildSdkInt()
         * below, which would otherwise compile to the same signature.
         */
        @JvmName("buildSdkIntValue")
        get() = Build.VERSION.SDK_INT

    @JvmStatic
    fun getBuildSdkInt(): Int = Build.VERSION.SDK_INT

    /**
     * True on debuggable OS builds (eng, userdebug).
     */
    @JvmStatic
    val isDebuggable: Boolean
        get() = Build.TYPE != "user"

    @JvmStatic
    fun getDeviceName(): String? = Build.DEVICE

    @JvmStatic
    fun getModelName(): String? = Build.MODEL

    @JvmStatic
    fun getPlatformVersion(): String = "Android " + Build.VERSION.RELEASE
}
