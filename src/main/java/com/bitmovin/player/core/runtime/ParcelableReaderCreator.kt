/*
 * Lets Kotlin parcelize read and write a property of type Any? as a Parcelable. Reading uses this
 * object's class loader and picks the type-checked readParcelable overload on API 33 (TIRAMISU)
 * and later, and the deprecated overload before that.
 */
package com.bitmovin.player.core.runtime

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.bitmovin.player.base.internal.util.EnvironmentUtil

import kotlinx.parcelize.Parceler

// Reads and writes values as Parcelables.
internal object ParcelableReaderCreator : Parceler<Any?> {

    override fun create(parcel: Parcel): Any? {
        val classLoader = ParcelableReaderCreator::class.java.classLoader
        return if (EnvironmentUtil.getBuildSdkInt() >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(classLoader, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            parcel.readParcelable<Parcelable>(classLoader)
        }
    }

    override fun Any?.write(parcel: Parcel, flags: Int) {
        // A value that is not a Parcelable turns into null through the safe cast, so it is written
        // as null.
        parcel.writeParcelable(this as? Parcelable, flags)
    }
}
