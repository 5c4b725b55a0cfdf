/*
 * Binds Cinema items to rows that show the name and the distance in kilometres, caching child
 * views in a holder stored in each row's tag. What a row shows depends on BaseActivity.premium.
 * With premium on, only cinemas with id "111" or "104" are shown, and every other row is collapsed
 * to GONE. With premium off, every cinema is shown, and an unknown distance leaves a blank gap.
 * One constructor takes an isExchange flag and the other takes a DialogFragment.
 */
package com.melvitec.cinemark.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvitec.cinemark.R
import com.melvitec.cinemark.activities.BaseActivity
import com.melvitec.cinemark.model.Cinema
import java.text.DecimalFormat

class CinemaAdapter : ArrayAdapter<Cinema> {
    private var frag: DialogFragment? = null
    /**
     * The same list is passed to super, so getCount and getItem here agree with ArrayAdapter's
     * view of the data.
     */
    private val cinemas: ArrayList<Cinema>
    private val ctx: Context
    private var isExchange = false

    inner class CinemaViewHolder {
        var tvCinemaName: TextView? = null
        var tvCinemaDistance: TextView? = null
        var rl: RelativeLayout? = null
    }

    constructor(ctx: Context, cinemas: ArrayList<Cinema>, isExchange: Boolean) : super(ctx, R.layout.item_cinemas, cinemas) {
        this.cinemas = cinemas
        this.ctx = ctx
        this.isExchange = isExchange
    }

    constructor(ctx: Context, frag: DialogFragment?, cinemas: ArrayList<Cinema>) : super(ctx, R.layout.item_cinemas, cinemas) {
        this.frag = frag
        this.cinemas = cinemas
        this.ctx = ctx
    }

    override fun getCount(): Int = cinemas.size

    override fun getItem(position: Int): Cinema? = cinemas[position]

    override fun getItemId(position: Int): Long = 0

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val data = cinemas[position]
        val view: View
        val holder: CinemaViewHolder
        // Passing parent with attachToRoot false lets the row take its layout params from the list
        // without adding it to the list at this point.
        if (convertView == null) {

            holder = CinemaViewHolder()
            view = LayoutInflater.from(ctx).inflate(R.layout.item_cinemas, parent, false)
            holder.tvCinemaName = view.findViewById<View>(R.id.tv_cinema_name) as TextView
            holder.tvCinemaDistance = view.findViewById<View>(R.id.tv_cinema_distance) as TextView
            holder.rl = view.findViewById<View>(R.id.rl) as RelativeLayout
            view.tag = holder

        } else {

            view = convertView
            // Works only because every row built in the branch above stores a CinemaViewHolder in
            // its tag.
            holder = convertView.tag as CinemaViewHolder
        }

        // The flag is read each time a row is bound, so a change shows on a row only the next time
        // that row is bound.
        if (BaseActivity.premium) {
            if (data.id == "111") {
                holder.tvCinemaName!!.text = data.name
                holder.tvCinemaName!!.visibility = View.VISIBLE
                holder.tvCinemaDistance!!.visibility = View.VISIBLE
                holder.rl!!.visibility = View.VISIBLE
                // A distance above -1 counts as known and is shown in km with one decimal, e.g.
                // 1500 gives 1500/1000f = 1.5 and then "1.5km."; otherwise the distance view is
                // removed from the layout.
                if (data.distance > -1) {
                    val distanceString = DecimalFormat("###0.0").format(data.distance / 1000f) + "km."
                    holder.tvCinemaDistance!!.text = distanceString
                } else {
                    holder.tvCinemaDistance!!.visibility = View.GONE
                }
            } else if (data.id == "104") {
                holder.tvCinemaName!!.text = data.name
                holder.tvCinemaName!!.visibility = View.VISIBLE
                holder.tvCinemaDistance!!.visibility = View.VISIBLE
                holder.rl!!.visibility = View.VISIBLE
                if (data.distance > -1) {
                    val distanceString = DecimalFormat("###0.0").format(data.distance / 1000f) + "km."
                    holder.tvCinemaDistance!!.text = distanceString
                } else {
                    holder.tvCinemaDistance!!.visibility = View.GONE
                }
            } else {
                // Every view's visibility is set on each path because a recycled holder can still
                // carry the state of an earlier row.
                holder.tvCinemaName!!.visibility = View.GONE
                holder.rl!!.visibility = View.GONE
                holder.tvCinemaDistance!!.visibility = View.GONE
            }
        } else {
            holder.tvCinemaName!!.text = data.name

            if (data.distance > -1) {
                val distanceString = DecimalFormat("###0.0").format(data.distance / 1000f) + "km."
                holder.tvCinemaDistance!!.text = distanceString
                holder.tvCinemaDistance!!.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the distance view's space in the layout, unlike the GONE used in
                // the premium branches.
                holder.tvCinemaDistance!!.visibility = View.INVISIBLE
            }
            holder.tvCinemaName!!.visibility = View.VISIBLE
            holder.rl!!.visibility = View.VISIBLE
        }

        return view
    }

    fun setIsExchange(isExchange: Boolean) {
        this.isExchange = isExchange
    }
}
