/*
 * Click listener that dismisses the Dialog given at construction, whichever view was clicked.
 */
package com.melvitec.cinemark.activities

import android.app.Dialog
import android.view.View

class DialogoDismissListener(private val dialogo: Dialog): View.OnClickListener {

    override fun onClick(view: View?) {
        dialogo.dismiss()
    }
}
