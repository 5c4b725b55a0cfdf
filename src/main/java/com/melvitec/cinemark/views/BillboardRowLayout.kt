/*
 * Shows one billboard section: a colored title label above a three-column grid of movie tiles.
 * init builds both children in every constructor. setItems clears the grid and inflates one
 * BillboardItemLayout per Film, fills in the poster, title, opening text and attributes, and sizes
 * each tile to a third of the given width. It then logs a view-item-list analytics event. Category
 * is read both during rendering and at click time, so call setCategory before setItems to get the
 * right opening text. The click listener is read only when a tile is tapped.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsEventFactory
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.AnalyticsListMeta
import com.melvitec.cinemark.analytics.AnalyticsMovieItemBuilder
import com.melvitec.cinemark.analytics.AnalyticsRegistry
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.singleton.GlobalInfo
import com.melvitec.cinemark.utils.CinemaUtils
import com.squareup.picasso.Picasso

import java.util.ArrayList

class BillboardRowLayout : LinearLayout {
    private var label: TextView? = null
    private var gridLayout: GridLayout? = null
    /**
     * Category -1 switches tiles to showing the opening date. This value is also passed to click
     * listeners and used to name the analytics list.
     */
    private var category = Film.TYPE_NORMAL
    private var items: ArrayList<Film>? = null
    private var listener: OnBillboardRowClick? = null
    private var screenWidth = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * The label is added before the grid, so in this vertical layout the title sits above the
     * tiles.
     */
    private fun init(context: Context) {

        //set billboard parent linear layout
        orientation = VERTICAL
        //create textview for label
        label = TextView(context)
        label!!.id = generateViewId()
        label!!.textSize = 16f
        label!!.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        // setPadding takes raw pixels, not dp.
        label!!.setPadding(8, 8, 8, 8)
        addView(label)

        //create gridlayout
        gridLayout = GridLayout(context)
        gridLayout!!.id = generateViewId()
        gridLayout!!.columnCount = 3
        // Tiles fill left to right and wrap after every third one, so 7 films lay out in rows of
        // 3, 3 and 1.
        gridLayout!!.orientation = GridLayout.HORIZONTAL
        gridLayout!!.setPadding(8, 8, 8, 8)
        val linparam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        gridLayout!!.layoutParams = linparam
        addView(gridLayout)
    }

    fun setCategory(category: Int) { this.category = category }

    fun setOnBillboardRowClick(listener: OnBillboardRowClick?) {
        this.listener = listener
    }

    fun setItems(items: ArrayList<Film>, title: String?, screenWidth: Int) {
        this.label!!.text = title
        setItemsInternal(items, screenWidth, title)
    }

    /**
     * This overload reuses the label's current text as the analytics list name.
     */
    fun setItems(items: ArrayList<Film>, screenWidth: Int) {
        val label = this.label?.text?.toString()
        setItemsInternal(items, screenWidth, label)
    }

    private fun setItemsInternal(items: ArrayList<Film>, screenWidth: Int, listLabel: String?) {
        this.items = items
        this.screenWidth = screenWidth
        // Clearing first means a repeated call replaces the tiles instead of appending to them.
        gridLayout!!.removeAllViews()
        for (film in this.items!!) {
            val item =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_movie, null, false) as BillboardItemLayout
            item.film = film
            // The timestamp is appended as "?v=" so a new value gives a new poster URL, and
            // Picasso then treats it as a different image to load.
            val timeStamp = GlobalInfo.getInstance()!!.timeStamp
            val movieTitle = item.findViewById<TextView>(R.id.iv_title)
            val poster = item.findViewById<ImageView>(R.id.iv_movie)
            val opening = item.findViewById<TextView>(R.id.iv_opening)
            val labels = item.findViewById<TextView>(R.id.iv_features)
            // Category -1 shows the opening date, reformatted from DATE_FORMAT_LONG to
            // DATE_FORMAT_CAL, and openingDate must be non-null. Otherwise "ESTRENO" shows only
            // when attribute 0 is present.
            if (category == -1) {
                val formated = CinemaUtils.formatDate(
                    CinemaUtils.DATE_FORMAT_CAL,
                    CinemaUtils.parseDate(
                        CinemaUtils.DATE_FORMAT_LONG, film.openingDate!!
                    )
                )
                opening.visibility = VISIBLE
                opening.text = formated
            } else {
                opening.visibility = GONE
                // A null attributeList makes this comparison false, so the opening label stays
                // hidden.
                if (film.attributeList?.contains(0) == true) {
                    opening.visibility = VISIBLE
                    opening.text = "ESTRENO"
                }
            }
            // Each tile is freshly inflated, so when a film has no attributes, labels keeps the
            // visibility set in its layout.
            if (null != film.attributeList && !film.attributeList!!.isEmpty()) {
                labels.text = TextUtils.join(
                    "\n",
                    CoreApplication.appContext.billboard!!.getAttributesTitles(film.attributeList)
                )
                labels.visibility = VISIBLE
            }
            movieTitle.text = film.name
            Picasso.get()
                .load(film.urlPoster + "?v=" + timeStamp)
                .fit().centerCrop()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(poster)
            val lparam = GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED, 1, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1)
            )
            // Integer division sets the tile width: 1080 px gives 360 each, while 1000 px gives
            // 333 and leaves 1 px unused, which the column weight of 1 spreads out.
            lparam.width = screenWidth / 3
            item.layoutParams = lparam
            gridLayout!!.addView(item)
            val blr = this
            // category is read when the tap happens, not while rendering. The film comes from the
            // tapped view rather than the loop variable.
            item.setOnClickListener { v ->
                val film1 = (v as BillboardItemLayout).film
                listener?.onBillboardRowItemClick(film1, blr.category)
            }
        }
        logViewItemListAnalytics(listLabel, this.items.orEmpty())
    }

    private fun logViewItemListAnalytics(listTitle: String?, films: List<Film>) {
        if (films.isEmpty()) {
            return
        }
        // If the registry throws or returns null, analytics is skipped quietly and the rendered
        // grid is left as it is.
        val tracker = runCatching { AnalyticsRegistry.get() }.getOrNull() ?: return
        val listMeta = buildListMeta(listTitle)
        // Indexes are zero-based and match the order of the tiles in the grid.
        val payloads = films.mapIndexed { index, film ->
            val item = AnalyticsMovieItemBuilder(film)
                .setListMeta(listMeta)
                .setIndex(index)
                .build()
            AnalyticsEventFactory.movieItemBundle(item)
        }
        AnalyticsEvents.logViewItemList(
            tracker = tracker,
            listMeta = listMeta,
            items = payloads
        )
    }

    private fun buildListMeta(title: String?): AnalyticsListMeta {
        val resolvedTitle = title?.takeIf { it.isNotBlank() } ?: defaultTitle()
        // Every run of characters outside a–z and 0–9 becomes "_". For example, "Próximos
        // Estrenos" becomes "pr_ximos_estrenos", and a title with no ASCII letters or digits falls
        // back to "list_<category>".
        val slug = resolvedTitle
            .lowercase()
            .replace("[^a-z0-9]+".toRegex(), "_")
            .trim('_')
            .ifBlank { "list_$category" }
        return AnalyticsListMeta(id = slug, name = resolvedTitle)
    }

    private fun defaultTitle(): String {
        // From buildListMeta, the label usually already holds the blank title, so for normal rows
        // this resolves to "Cartelera". Category -1 gives "Categoria_-1", which slugs to
        // "categoria_1".
        return if (category == Film.TYPE_NORMAL) {
            label?.text?.toString()?.takeIf { it.isNotBlank() } ?: "Cartelera"
        } else {
            "Categoria_$category"
        }
    }

    interface OnBillboardRowClick {
        /**
         * film comes from the tapped tile and can be null. category is the row's value at the
         * moment of the tap.
         */
        fun onBillboardRowItemClick(film: Film?, category: Int)
    }
}
