/*
 * Builds a vertical row entirely in code, stacking a title, an image, a description and a
 * one-pixel separator. init creates these views in every constructor, so the fields are ready
 * before setInfoFormat fills them. setInfoFormat sets the text from an InfoFormat and has Picasso
 * load the image asynchronously, showing a placeholder until it arrives.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ItemInfoFormatBinding
import com.melvitec.cinemark.model.InfoFormat
import com.squareup.picasso.Picasso

class FormatRowView: LinearLayout {

    /**
     * Created in init, which every constructor calls, so setInfoFormat can use them safely.
     */
    private lateinit var formatTitle: FontTextView
    private lateinit var formatImage: ImageView
    private lateinit var formatDescription: FontTextView

    private var binding: ItemInfoFormatBinding? = null

    constructor(context: Context): super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super (context, attrs, defStyleAttr, defStyleRes) { init(context) }

    private fun init(context: Context) {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        val dp = dp(16)
        val dp12 = dp(12)

        formatTitle = FontTextView(context)
        with (formatTitle) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
                // The top margin of 100 is raw pixels, while the side margins are in dp.
                it.setMargins(dp,100,dp,0)
            }
            textSize = 14.0f
            setTextColor(resources.getColor(R.color.colorAccent))
            setTypeface(null, Typeface.BOLD)
        }
        addView(formatTitle)

        formatImage = ImageView(context)
        with (formatImage) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
                it.setMargins(dp,0,dp, dp12)
            }
            scaleType = ImageView.ScaleType.FIT_XY
            // With the width matching the parent and the height set to wrap, adjustViewBounds lets
            // the height follow the drawable's aspect ratio, so FIT_XY fills the view at that
            // ratio.
            adjustViewBounds = true

        }
        addView(formatImage)

        formatDescription = FontTextView(context)
        with (formatDescription) {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
                it.setMargins(dp, 0,dp,0)
            }
            textSize = 12.0f
            setTextColor(resources.getColor(R.color.colorAccent))
        }
        addView(formatDescription)

        val separator = ImageView(context)
        with (separator) {
            // A height of 1 is one physical pixel at any density.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 1).also {
                it.setMargins(0,0,0,0)
            }
            setImageResource(R.drawable.separator_light_grey)
        }
        addView(separator)
    }


    /**
     * Converts dp to pixels, rounding to the nearest value. For example, at density 2.625, 16
     * becomes 42.0 + 0.5, which truncates to 42, and 12 becomes 31.5 + 0.5, which gives 32.
     */
    private fun dp(value: Int):Int = (value * resources.displayMetrics.density + 0.5f).toInt()


    fun setInfoFormat(info: InfoFormat, ctx: Context) {
        formatTitle.setTextBold(info.title)
        formatDescription.text = info.description
        // Picasso shows the placeholder immediately and replaces it with the image once it has
        // loaded.
        Picasso.get().load(info.urlImage).placeholder(R.mipmap.placeholder).into(formatImage)
    }


}
