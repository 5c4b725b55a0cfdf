/*
 * Handles an order-complete reply on its own. On success, it logs the purchase when the screen's
 * paid flag is set, stores the returned data in the application-wide transaction container and
 * finishes the transaction. On error, it hides progress, logs the error when paid and shows it in
 * a dialog.
 */
package com.melvitec.cinemark.activities

import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.webservices.CallWSOrderComplete

internal class OnCreateOrderCompleteCallback(
    private val activity: PurchaseActivity
) : CallWSOrderComplete.OnOrderComplete {

    override fun onOrderCompleteSuccess(data: Transaction) {
        activity.hideProgress()
        if (activity.paid) {
            activity.logPurchaseSuccess(data)
        }
        val transaction = CoreApplication.appContext.transactionContainer!!
        transaction.setTransaction(data)
        activity.onTransactionFinish()
    }

    override fun onOrderCompleteError(error: String) {
        activity.hideProgress()
        if (activity.paid) {
            activity.logPurchaseError(error)
        }
        activity.showDialog(error, "¡ATENCIÓN!")
    }

    override fun onOrderCompleteNeedValidate(data: Transaction) {
        // Not handled in onCreate flow
    }
}
