/*
 * Binds a list of schedule days to RecyclerView rows, showing each day's label in upper case and
 * highlighting one selected row. Every view holder forwards its taps to the adapter's internal
 * clickListener. That listener stores the tapped position in selectedIndex, passes the tap on to
 * the outside listener, and then rebinds all rows so only the new row is highlighted.
 * setOnDayClickListener must be called before any row can be tapped, because the internal listener
 * dereferences the outside one with !!.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.ScheduleDayInfo
import java.util.Locale

class DaysAdapter(private val context: Context, private val days: ArrayList<ScheduleDayInfo>) : RecyclerView.Adapter<DaysAdapter.DaysViewHolder>() {
    /**
     * Position of the highlighted row. It starts at 0, so the first day is highlighted before any
     * tap.
     */
    private var selectedIndex: Int = 0

    /**
     * Changes the highlight without notifying the RecyclerView, so the change appears only when
     * rows are next bound.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    // INTERFACE
    interface OnDayClickListener {
        fun onDayClick(v: View, position: Int)
    }

    // this object holds the reference
    private var listener: OnDayClickListener? = null

    // set the reference of the listener to be this listener
    fun setOnDayClickListener(listener: OnDayClickListener) {
        this.listener = listener
    }

    // implement the listener here, instead of creating a new class
    protected var clickListener: OnDayClickListener = object : OnDayClickListener {
        override fun onDayClick(v: View, position: Int) {
            selectedIndex = position
            listener!!.onDayClick(v, position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DaysViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_time, parent, false)

        return DaysViewHolder(v, context, clickListener)
    }


    override fun onBindViewHolder(holder: DaysViewHolder, position: Int) {
        // Upper-casing uses the device's default locale, so the displayed text can differ between
        // locales.
        holder.title.text = days[position].label.uppercase(Locale.getDefault())

        // Runs on every bind because holders are recycled and would otherwise keep the previous
        // row's highlight.
        holder.setSelected(selectedIndex == position)
    }

    override fun getItemCount(): Int {
        return days.size
    }

    fun getItem(position: Int): ScheduleDayInfo {
        return days[position]
    }

    /**
     * Receives the adapter's internal clickListener rather than the outside listener, so each tap
     * updates the selection first.
     */
    class DaysViewHolder(itemView: View, private val context: Context, private val listener: OnDayClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var title: TextView = itemView.findViewById(R.id.item_title)
        private val container: RelativeLayout = itemView.findViewById(R.id.item_time_container)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Both branches set the background and the text colour, so a reused holder never keeps its
         * earlier look.
         */
        fun setSelected(selected: Boolean){
                if(selected){
                    container.setBackgroundResource(R.drawable.item_bottom_line)
                    title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                }else{
                    container.setBackgroundResource(R.color.colorPrimary)
                    title.setTextColor(ContextCompat.getColor(context, R.color.lightGrey))
                }
        }

        override fun onClick(v: View) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) while an update is pending, and
            // such a tap is ignored.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            listener.onDayClick(v, position)
        }

    }

}
