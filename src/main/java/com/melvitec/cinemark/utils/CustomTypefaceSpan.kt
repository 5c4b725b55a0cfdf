/*
 * Draws and measures the spanned text with one fixed Typeface, set directly on the paint instead
 * of being looked up by the family name.
 */
package com.melvitec.cinemark.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A span that draws its text with the given typeface.
 */
class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) = applyCustomTypeFace(ds)

    /**
     * Measuring uses the same typeface as drawing, so widths match what is drawn.
     */
    override fun updateMeasureState(paint: TextPaint) = applyCustomTypeFace(paint)

    private fun applyCustomTypeFace(paint: Paint) {
        paint.typeface = newType
    }
}
