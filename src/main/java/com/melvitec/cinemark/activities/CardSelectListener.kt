/*
 * Sets the purchase screen's selected card from the application's card list, using the dialog's
 * clicked index as the list position.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import com.melvitec.cinemark.CoreApplication

internal class CardSelectListener(
    private val activity: PurchaseActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        activity.selectedCard = CoreApplication.appContext.cardsList[i]
    }
}
