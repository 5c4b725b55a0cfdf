/*
 * Dialog click listener whose onClick ignores both the dialog and the button index.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface

class NoOpDialogClickListener : DialogInterface.OnClickListener {

   override fun onClick(dialog: DialogInterface?, which: Int) {
       //  no haces nada aquí
   }
}
