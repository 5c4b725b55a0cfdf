/*
 * Loads typefaces from the app's assets once per asset name and returns the cached object on later
 * calls, through one lazily created shared instance obtained with get().
 */
package com.melvitec.cinemark.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log

class FontAssetManager private constructor() {
    private val cache = HashMap<String, Typeface?>()

    fun createAsset(assetName: String, context: Context): Typeface? {
        // A failed load logs the error and returns null without caching it, so the next call for
        // that name tries the asset again.
        return cache[assetName] ?: try {
            Typeface.createFromAsset(context.assets, assetName).also { cache[assetName] = it }
        } catch (e: Exception) {
            Log.e("FontAssetManager", "No se pudo cargar la fuente $assetName: ${e.message}")
            null
        }
    }

    companion object {
        @Volatile private var instance: FontAssetManager? = null

        @JvmStatic
        fun get(): FontAssetManager {
            // The volatile read skips locking once the instance exists; the second check inside
            // the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: FontAssetManager().also { instance = it }
            }
        }
    }
}
