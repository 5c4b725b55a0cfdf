/*
 * A dialog click listener that ignores both the click and the clicked index.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface

internal class CardDialogNoOpListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // No-op
    }
}
