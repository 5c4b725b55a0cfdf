package com.melvitec.cinemark.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.melvitec.cinemark.model.FormSource

/**
 * Lists the values of the FormSource options passed under "OPTIONS". A tap reports the chosen
 * option to the listener and closes the dialog.
 */
class ListDialog : DialogFragment() {
    private var listener: ListDialogListener? = null

    fun setListener(listener: ListDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val options = requireArguments().getSerializable("OPTIONS") as ArrayList<FormSource>
        val values = options.map { it.value }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(values) { _, which ->
                listener?.onItemSelected(options[which])
                dismiss()
            }
            .create()
    }

    interface ListDialogListener {
        fun onItemSelected(item: FormSource?)
    }
}
