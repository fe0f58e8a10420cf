/*
 * Lazily opens the Room database and builds one OfflineRepository from its message and license
 * DAOs plus this application context. It also initializes casting when the process starts. It
 * picks a storage directory for media: the first external files directory when external storage
 * reports mounted or mounted read-only, and internal filesDir otherwise.
 */
package com.elmetix.offline.player

import android.app.Application
import android.os.Environment
import androidx.core.content.ContextCompat
import app.offline.OfflineRepository
import com.bitmovin.player.casting.BitmovinCastManager
import com.elmetix.offline.player.data.MessageRoomDatabase
import java.io.File

class WebcastApplication : Application() {
    private val database: MessageRoomDatabase by lazy {
        MessageRoomDatabase.getOrCreate(this)
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() in listOf(
            Environment.MEDIA_MOUNTED,
            Environment.MEDIA_MOUNTED_READ_ONLY
        )
    }

    /**
     * Because it is lazy, the database is opened on the first access to the repository rather than
     * in onCreate.
     */
    val repository: OfflineRepository by lazy {
        OfflineRepository(database.messageDao(), database.licenseDao(), this)
    }

    override fun onCreate() {
        super.onCreate()

        BitmovinCastManager.initialize()
    }

    /**
     * Returns the directory where the app can store media files.
     */
    fun getStorageDir(): File {
        val mediaDir: File = if (isExternalStorageMounted()) {
            // getExternalFilesDirs returns one entry per storage volume, and index 0 is the
            // primary volume.
            ContextCompat.getExternalFilesDirs(this, null)[0]
        } else {
            filesDir
        }
        return mediaDir
    }
}
