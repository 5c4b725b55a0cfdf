/*
 * Shows a platform DatePickerDialog opened on today's date and hands the picked day, as a Date, to
 * the listener registered with setOnDatePickerListener. The listener is a plain field, so it must
 * be set before the user confirms a date.
 */
package com.melvitec.cinemark.fragments.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

class DatePickerDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
    /**
     * If no listener is set, the !! in onDateSet throws, and the catch there only logs it.
     */
    private var listener: OnDatePickerListener? = null

    fun setOnDatePickerListener(listener: OnDatePickerListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        return DatePickerDialog(activity as Context?, android.R.style.Theme_Material_Light_Dialog, this, year, month, day)
    }

    interface OnDatePickerListener {
        fun onDateSelected(selectedDate: Date)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Starts from the current instant, so the time of day is kept and only year, month and day
        // change. Month is 0-based in both Calendar and DatePicker, so it is copied unchanged.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day

        try {
            listener!!.onDateSelected(calendar.time)
        } catch (e: Exception) {
            Log.e("Error", "En el DatePickerDialog")
        }
    }
}
