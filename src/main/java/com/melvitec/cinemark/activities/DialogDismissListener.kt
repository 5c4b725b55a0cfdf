/*
 * Click listener that dismisses the AlertDialog given at construction, whichever view was clicked.
 */
package com.melvitec.cinemark.activities

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogDismissListener(private val dialog: AlertDialog): View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
