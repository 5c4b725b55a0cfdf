package com.melvitec.cinemark.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melvitec.cinemark.utils.FontCache

/**
 * TextView in the app's Gotham font: Gotham-Book for normal text, Gotham-Black for setTextBold.
 * When a font cannot be loaded, the platform typeface stays.
 */
class FontTextView : AppCompatTextView {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    private fun init() {
        // Keeps the style given in XML (e.g. textStyle="bold") on top of the font.
        FontCache.get("Gotham-Book.otf", context)?.let { setTypeface(it, typeface?.style ?: Typeface.NORMAL) }
    }

    fun setTextBold(text: String?) {
        typeface = FontCache.get("Gotham-Black.otf", context) ?: Typeface.DEFAULT_BOLD
        this.text = text
    }
}
