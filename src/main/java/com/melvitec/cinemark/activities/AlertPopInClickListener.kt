/*
 * On click, notifies the optional callback first and then dismisses the dialog, so the callback
 * runs before the dialog goes away.
 */
package com.melvitec.cinemark.activities

import android.view.View
import androidx.appcompat.app.AlertDialog

class AlertPopInClickListener(
    private val callback: AlertPopInCallback?,
    private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        callback?.onCloseAlertPopIn()
        alertDialog.dismiss()
    }
}
