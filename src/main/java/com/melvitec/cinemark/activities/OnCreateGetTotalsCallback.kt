/*
 * Handles the reply to an order-totals request and, on success, immediately sends the
 * order-complete request using the refreshed transaction. Progress is hidden only in the outcomes
 * of the order-complete request or in the totals failure handlers, so the indicator stays up
 * across both requests. When the purchase screen's paid flag is set, the final success data or
 * error text is also logged. Logging happens before the screen finishes or shows the error. A
 * request for more data stores the returned transaction and offers to restart validation.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.webservices.CallWSOrderComplete
import com.melvitec.cinemark.webservices.CallWSOrderGetTotals

internal class OnCreateGetTotalsCallback(
    private val activity: PurchaseActivity,
    private val finalDni: String,
    private val finalMemberTel: String,
    private val finalJsonNosisValidation: String,
    private val finalJsonPayData: String,
    private val finalLoyaltyJSONContent: String
) : CallWSOrderGetTotals.OnOrderGetTotal {

    /**
     * The progress indicator is left showing here, so it spans both the totals request and the
     * order-complete request.
     */
    override fun onGetTotalsSuccess(data: Transaction?) {
        activity.transaction!!.setTransaction(data)
        // Continue to complete
        val providersArray = activity.buildProvidersPayload()

        // Arguments go in this order: cinema id, temporary transaction id, dni, member phone,
        // validation JSON, providers payload, pay data, loyalty JSON. Both ids fall back to an
        // empty string when the screen's transaction is null.
        CallWSOrderComplete(object : CallWSOrderComplete.OnOrderComplete {
            override fun onOrderCompleteSuccess(data: Transaction) {
                activity.hideProgress()
                val transaction = CoreApplication.appContext.transactionContainer!!
                transaction.setTransaction(data)
                // Success is logged only for paid orders, after the shared container already holds
                // the returned data.
                if (activity.paid) {
                    activity.logPurchaseSuccess(data)
                }
                activity.onTransactionFinish()
            }

            override fun onOrderCompleteError(error: String) {
                activity.hideProgress()
                // Errors are also logged only when paid, but the dialog is shown for every error.
                if (activity.paid) {
                    activity.logPurchaseError(error)
                }
                activity.showDialog(error, "¡ATENCIÓN!")
            }

            override fun onOrderCompleteNeedValidate(data: Transaction) {
                activity.hideProgress()
                // Copying into the shared container is best-effort: any exception here, including
                // a null container, is swallowed, so the screen's transaction is still updated and
                // the dialog still appears.
                try {
                    val transactionContainer = CoreApplication.appContext.transactionContainer!!
                    transactionContainer.setTransaction(data)
                } catch (e: Exception) {
                    // Ignored
                }
                activity.transaction!!.setTransaction(data)
                // Confirming this dialog restarts validation by calling performNosisValidation
                // with 0.
                activity.showDialog(
                    "Se requieren datos adicionales para completar la operación.",
                    "Finalizar compra",
                    DialogInterface.OnClickListener { _, _ ->
                        activity.performNosisValidation(0)
                    }
                )
            }
        }).execute(
            if (activity.transaction != null) activity.transaction?.cinemaId else "",
            if (activity.transaction != null) activity.transaction?.transIdTemp else "",
            finalDni,
            finalMemberTel,
            finalJsonNosisValidation,
            providersArray,
            finalJsonPayData,
            finalLoyaltyJSONContent
        )
    }

    /**
     * A failed totals request ends the flow with an error dialog; no order-complete request is
     * sent.
     */
    override fun onGetTotalsError() {
        activity.hideProgress()
        activity.showDialog("No se pudo actualizar la orden. Intente nuevamente.", "Error")
    }

    /**
     * An order limited to booking ends the same way, with a notice that direct purchase is not
     * allowed.
     */
    override fun onGetTotalsOnlyBook() {
        activity.hideProgress()
        activity.showDialog("Esta orden sólo permite reserva, no compra directa.", "Atención")
    }
}
