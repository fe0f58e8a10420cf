package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Reads facts about the app from its [Context].
 */
internal object ContextUtil {
    /**
     * The app's own ApplicationInfo with its manifest meta-data.
     */
    fun getApplicationInfo(context: Context): ApplicationInfo? {
        // Read through applicationContext so that any Context, an activity included, yields the
        // app's own package.
        val packageName = context.applicationContext.packageName
        // API 33 replaced the int-flag overload with one taking ApplicationInfoFlags.
        return if (Build.VERSION.SDK_INT >= 33) {
            context.packageManager.getApplicationInfo(
                packageName,
                PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
    }
}
