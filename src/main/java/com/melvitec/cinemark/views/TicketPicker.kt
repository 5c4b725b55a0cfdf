/*
 * Shows one ticket category as a title above a horizontal RecyclerView of prices, all built in
 * code by the constructors. The listener must be set before a price list is given, because
 * setPiceList hands it to a new TicketsAdapter with !!. updateSelection needs that adapter, so the
 * order is listener, then price list, then selection updates. Each price list replaces the adapter
 * and reads CandyActivity.puntoSeleccionadoCandy at that moment.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvitec.cinemark.R
import com.melvitec.cinemark.activities.CandyActivity
import com.melvitec.cinemark.adapters.TicketsAdapter
import com.melvitec.cinemark.model.Price

class TicketPicker : LinearLayout {

    private var listener: OnTicketPickerSelected? = null
    /**
     * Delegates to listener; the setter is renamed on the JVM because its default name would clash
     * with setOnTicketPickerSelectedListener below.
     */
    @set:JvmName("setListener") var onTicketPickerSelectedListener by ::listener
    private var titleText: TextView? = null
    var adapter: TicketsAdapter? = null
    private var recyclerView: RecyclerView? = null
    var prices: ArrayList<Price>? = null
    var piceList: ArrayList<Price>? = null
        /**
         * Stores the list and rebuilds the adapter through setPiceList; the JVM name avoids a
         * clash with that function, and a null value throws.
         */
        @JvmName("setPiceListValue") set(value) { field = value; setPiceList(value!!) }

    constructor(context: Context) : super(context) { initBinding() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initBinding() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initBinding() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { initBinding() }

    private fun initBinding() {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        titleText = FontTextView(context)
        titleText!!.id = R.id.ticket_picker_title
        val titleParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        titleText!!.layoutParams = titleParams
        titleText!!.setTextColor(resources.getColor(R.color.colorPrimary))
        titleText!!.text = ""
        titleText!!.setPadding(16, 0, 0, 0)
        titleText!!.setTextAppearance(context, R.style.title)
        addView(titleText)
        recyclerView = RecyclerView(context).apply {
            id = R.id.ticket_picker_recycler
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        }

        addView(recyclerView)
    }

    fun setOnTicketPickerSelectedListener(listener: OnTicketPickerSelected) {
        this.listener = listener
    }

    fun setCategory(category: String?) {
        titleText!!.text = category
    }

    /**
     * Replaces the layout manager and adapter on every call, so selection state held by the old
     * adapter is dropped.
     */
    fun setPiceList(prices: ArrayList<Price>) {
        val people = LinearLayoutManager(context)
        people.orientation = HORIZONTAL
        recyclerView!!.layoutManager = people
        recyclerView!!.setHasFixedSize(true)

        adapter = TicketsAdapter(
            context,
            prices,
            CandyActivity.puntoSeleccionadoCandy
        )

        recyclerView!!.adapter = adapter
        adapter!!.setListener(listener!!)
    }

    /**
     * Throws if setPiceList has not run yet, as adapter is still null.
     */
    fun updateSelection(ticketsSelectionIds: ArrayList<String>) {
        adapter!!.updateSelectedIds(ticketsSelectionIds)
    }
    interface OnTicketPickerSelected {
        /**
         * Kotlin callers can leave out posicion only by passing puntoSeleccionadoCandy by name,
         * since it follows the default parameter.
         */
        fun onTicketSelected(selectedPrice: Price?, type: Int, posicion: Int = 0,puntoSeleccionadoCandy: Int): Boolean
    }
}
