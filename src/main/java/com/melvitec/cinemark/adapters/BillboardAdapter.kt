/*
 * Turns a list of Film objects into poster tiles for a BaseAdapter-backed view. Each tile shows
 * the film name, a poster loaded with Picasso, and a label whose text depends on category: -1
 * shows the formatted opening date, and any other value shows "ESTRENO" only for films whose
 * attribute list contains 0. Poster URLs carry a version query taken from GlobalInfo's timestamp.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.singleton.GlobalInfo
import com.melvitec.cinemark.utils.CinemaUtils
import com.squareup.picasso.Picasso

class BillboardAdapter(private val ctx: Context?, private val items: ArrayList<Film>, private var category: Int,
                       clickListener: OnItemClickListener?) : BaseAdapter() {

    protected var l: OnItemClickListener? = clickListener

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val timeStamp: String? = GlobalInfo.getInstance()?.timeStamp
        val data = items[position]
        // A recycled convertView is reused as is, and a new row is inflated only when convertView
        // is null; the child views are looked up again on every call.
        val view = convertView ?: LayoutInflater.from(ctx).inflate(
                R.layout.item_movie, null, false) as LinearLayout

        val ivTitle = view.findViewById<View>(R.id.iv_title) as TextView
        val ivMovie = view.findViewById<ImageView>(R.id.iv_movie)
        val ivOpening = view.findViewById<View>(R.id.iv_opening) as TextView
        if (category == -1) {
            // The opening date is turned into a string, parsed with the long format and then
            // reformatted with the calendar format for display.
            val parsedDate = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, data.openingDate.toString())
            val openingDate = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, parsedDate)
            ivOpening.visibility = View.VISIBLE
            ivOpening.text = openingDate

        } else {
            // Reset to GONE first because a recycled row can still be VISIBLE from the film it
            // showed before.
            ivOpening.visibility = View.GONE

            if (data.attributeList != null && data.attributeList!!.contains(0)) {
                ivOpening.visibility = View.VISIBLE
                ivOpening.text = "ESTRENO"
            }
        }
        ivTitle.text = data.name
        // Adding "?v=" plus the timestamp changes the URL whenever the timestamp changes, so a
        // cached poster is not reused; a null timestamp adds the text "null". The placeholder is
        // shown both while the image loads and when loading fails.
        Picasso.get().load(data.urlPoster + "?v=" + timeStamp).fit().centerCrop()
                .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(ivMovie)


        return view
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, poscat: Int, adapter: BillboardAdapter)
    }
}
