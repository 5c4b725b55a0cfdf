/*
 * A dialog click listener that ignores both the click and the clicked index.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface

internal class NosisDialogNoOpListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // No-op
    }
}
