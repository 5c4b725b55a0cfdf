/*
 * Holds a movie tile and the Film it displays. BillboardRowLayout inflates it from item_movie,
 * sets film, and reads film back from the clicked view to report which movie was tapped.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.melvitec.cinemark.model.Film

class BillboardItemLayout : LinearLayout {
    /**
     * This field is null until the row assigns it while rendering.
     */
    var film: Film? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

}
