package com.melvitec.cinemark.utils

import android.content.Context
import android.graphics.Typeface

/**
 * Typefaces from the app's assets folder fonts/, loaded once through FontAssetManager.
 */
object FontCache {
    fun get(assetName: String, ctx: Context): Typeface? = FontAssetManager.get().createAsset("fonts/$assetName", ctx)
}
