/*
 * Handles an order-complete reply on its own. Success stores the returned data in the
 * application-wide transaction container and finishes the screen's transaction, while an error
 * hides progress and shows the message in a dialog.
 */
package com.melvitec.cinemark.activities

import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.webservices.CallWSOrderComplete

internal class NosisOrderCompleteCallback(
    private val activity: PurchaseActivity
) : CallWSOrderComplete.OnOrderComplete {

    override fun onOrderCompleteSuccess(data: Transaction) {
        activity.hideProgress()
        val transaction = CoreApplication.appContext.transactionContainer!!
        transaction.setTransaction(data)
        activity.onTransactionFinish()
    }

    override fun onOrderCompleteError(error: String) {
        activity.hideProgress()
        activity.showDialog(error, "¡ATENCIÓN!")
    }

    override fun onOrderCompleteNeedValidate(data: Transaction) {
        // Not handled in this flow
    }
}
