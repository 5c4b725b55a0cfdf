/*
 * Lists films as poster tiles with a title and an optional caption line. Each holder passes the
 * clicked position to an OnViewHolderItemClick created in onCreateViewHolder. That callback adds
 * the adapter's current category and the adapter itself before calling the caller's
 * OnItemClickListener. category also decides, on bind, whether the caption shows the opening date
 * or a release flag.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.singleton.GlobalInfo
import com.melvitec.cinemark.utils.CinemaUtils
import com.squareup.picasso.Picasso
import java.util.ArrayList

class MoviesAdapter(
    private val ctx: Context?,
    private val items: ArrayList<Film>,
    private val l: OnItemClickListener
) :
    RecyclerView.Adapter<MoviesAdapter.ProductsViewHolder>() {
    /**
     * Read at both bind and click time, so changing it affects rows bound afterwards and every
     * later click.
     */
    var category = Film.TYPE_NORMAL

    interface OnItemClickListener {
        fun onItemClick(pos: Int, poscat: Int, adapter: MoviesAdapter?)
    }

    fun getItem(pos: Int): Film {
        return items[pos]
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProductsViewHolder {
        val itemView: View =
            LayoutInflater.from(ctx).inflate(R.layout.item_movie, viewGroup, false)
        val oc: OnViewHolderItemClick = object : OnViewHolderItemClick {
            override fun OnItemClick(pos: Int) {
                // category is read when the click happens, not when the holder is created.
                l.onItemClick(pos, category, this@MoviesAdapter)
            }
        }
        return ProductsViewHolder(itemView, oc)
    }

    override fun onBindViewHolder(productsViewHolder: ProductsViewHolder, i: Int) {
        val timestamp: String? = GlobalInfo.instance?.timeStamp
        // A category of -1 selects opening-date mode: openingDate is parsed as DATE_FORMAT_LONG
        // text and reformatted as DATE_FORMAT_CAL.
        if (category == -1) {
            val dateString: String = CinemaUtils.formatDate(
                CinemaUtils.DATE_FORMAT_CAL,
                CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, items[i].openingDate.toString())
            )
            productsViewHolder.productOpening.visibility = View.VISIBLE
            productsViewHolder.productOpening.text = dateString
        } else {
            // The caption is hidden first so a recycled holder does not keep one from a previous
            // film; the attribute check below may show it again.
            productsViewHolder.productOpening.visibility = View.GONE
            // Flag new releases
            if (items[i].attributeList != null && items[i].attributeList!!.contains(0)) {
                productsViewHolder.productOpening.visibility = View.VISIBLE
                productsViewHolder.productOpening.text = "ESTRENO"
            }
        }
        productsViewHolder.productTitle.text = items[i].name
        // Appending the global timestamp as the v query parameter changes the URL whenever the
        // timestamp changes, so Picasso's URL-keyed cache loads a fresh poster.
        Picasso.get().load(items[i].urlPoster + "?v=" + timestamp)
            .into(productsViewHolder.productImage)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ProductsViewHolder(
        itemView: View,
        private val listener: OnViewHolderItemClick
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var productTitle: TextView = itemView.findViewById(R.id.iv_title)
        var productImage: ImageView? = itemView.findViewById(R.id.iv_movie)
        var productOpening: TextView = itemView.findViewById(R.id.iv_opening)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer bound,
            // and that value is passed on unchanged.
            listener.OnItemClick(adapterPosition)
        }
    }

    interface OnViewHolderItemClick {
        fun OnItemClick(pos: Int)
    }
}
