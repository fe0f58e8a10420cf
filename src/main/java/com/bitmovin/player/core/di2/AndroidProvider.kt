/*
 * Supplies Android framework objects taken from a Context: the main looper, the assets, a private
 * shared preferences file, plus handlers bound to a given looper.
 */
package com.bitmovin.player.core.di2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper

internal class AndroidProvider {

    fun createHandler(looper: Looper) = Handler(looper)

    fun provideMainLooper(context: Context): Looper = context.mainLooper

    fun provideSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("026433e40b436a8d1b14695e0579aa1b", Context.MODE_PRIVATE)

    fun provideAssets(context: Context): AssetManager = context.assets
}
