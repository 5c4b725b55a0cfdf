/*
 * Shows the session times as a row of selectable items, one per SessionList, with at most one item
 * highlighted. Each TimeViewHolder sends its clicks to the adapter's internal clickListener. That
 * listener records the selected position, passes the click to the listener set through
 * setOnTimeClickListener, and redraws the rows so the highlight moves. updateSessions and
 * clearSessions change the list given to the constructor in place, and clearSelection removes the
 * highlight.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.SessionList
import com.melvitec.cinemark.utils.CinemaUtils

class TimesAdapter(private val context: Context, private val sessions: ArrayList<SessionList>) : RecyclerView.Adapter<TimesAdapter.TimeViewHolder>() {
    /**
     * -1 means no item is selected, because adapter positions start at 0 and none can equal it.
     */
    private var selectedIndex = -1

    protected var clickListener: OnTimeClickListener = object  : OnTimeClickListener {
        override fun onTimeClick(v : View, position : Int) {
            try {
                // The position is stored before the outer listener runs, so onBindViewHolder sees
                // the new selection on the redraw below.
                selectedIndex = position
                listener!!.onTimeClick(v, position)
                // Every row is rebound because both the old and the new selected rows need their
                // colours changed.
                notifyDataSetChanged()
            } catch (e : IndexOutOfBoundsException) {
                Log.e("IndexOutBoundException", e.message!!)
            } catch (e : Exception) {
                Log.e("Error", e.message!!)
            }
        }
    }

    private var listener : OnTimeClickListener? = null

    fun setOnTimeClickListener(listener : OnTimeClickListener) {
        this.listener = listener
    }

    fun clearSelection() {
        selectedIndex = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
        return  TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_time, parent, false), context, clickListener)
    }

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        holder.title.text = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_TIME, sessions[position].dtmDate)
        // For example, with selectedIndex 2 the third row gets the accent background and primary
        // text, and every other row gets the grey outline style.
        holder.setSelected(position == selectedIndex)
    }

    fun updateSessions(newSessions : ArrayList<SessionList>) {
        // Clearing and refilling keeps the same list object the adapter was built with, rather
        // than replacing it. selectedIndex is not reset, so the same position stays highlighted
        // for the new data unless clearSelection is called.
        sessions.clear()
        sessions.addAll(newSessions)
        notifyDataSetChanged()
    }

    fun clearSessions() {
        sessions.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    fun getItem(index: Int): SessionList {
        Log.e("TimeAdapter", index.toString())
        return sessions[index]
    }

    fun interface OnTimeClickListener {
        fun onTimeClick(v : View, position : Int)
    }

    class TimeViewHolder(itemView: View, private val context : Context, private val listener: OnTimeClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var title : TextView = itemView.findViewById(R.id.item_title)
        private val container : RelativeLayout = itemView.findViewById(R.id.item_time_container)

        override fun onClick(v : View) {
            // adapterPosition is the row's current index in the adapter, and the adapter's
            // listener stores it as the selected index.
            listener.onTimeClick(v, this.adapterPosition)
        }

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The container background and the text colour change together, so a row is either fully
         * highlighted or fully in the plain style.
         */
        fun setSelected(selected: Boolean) {
            if(selected) {
                container.setBackgroundResource(R.color.colorAccent)
                title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

            } else {
                container.setBackgroundResource(R.drawable.item_square_greyline)
                title.setTextColor(ContextCompat.getColor(context, R.color.lightGrey))
            }
        }
    }

}
