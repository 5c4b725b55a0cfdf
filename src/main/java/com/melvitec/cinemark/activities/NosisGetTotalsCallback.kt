/*
 * Handles the reply to an order-totals request and, on success, chains straight into an
 * order-complete request. The refreshed totals are copied into the purchase screen's transaction.
 * The order-complete request then sends the providers payload, the five strings captured at
 * construction, and the cinema and temporary transaction ids. Every outcome of either request
 * hides the progress indicator. It then finishes the transaction, shows an error dialog, or asks
 * for more data and restarts validation with performNosisValidation(0).
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.webservices.CallWSOrderComplete
import com.melvitec.cinemark.webservices.CallWSOrderGetTotals

internal class NosisGetTotalsCallback(
    private val activity: PurchaseActivity,
    private val finalDni: String,
    private val finalMemberTel: String,
    private val finalJsonNosisValidation: String,
    private val finalJsonPayData: String,
    private val finalLoyaltyJSONContent: String
) : CallWSOrderGetTotals.OnOrderGetTotal {

    override fun onGetTotalsSuccess(data: Transaction?) {
        // Update main transaction with the refreshed totals
        activity.transaction!!.setTransaction(data)

        // Progress is hidden before the order-complete request is sent, and each of that request's
        // outcomes hides it again.
        activity.hideProgress()

        val providersArray = activity.buildProvidersPayload()

        // Arguments go in this order: cinema id, temporary transaction id, dni, member phone,
        // validation JSON, providers payload, pay data, loyalty JSON. Both ids fall back to an
        // empty string when the screen's transaction is null.
        CallWSOrderComplete(object : CallWSOrderComplete.OnOrderComplete {
            override fun onOrderCompleteSuccess(data: Transaction) {
                activity.hideProgress()
                // On success, the application-wide transaction container receives the final data
                // before the screen is told the transaction has finished; the !! throws if the
                // container is null.
                val transaction = CoreApplication.appContext.transactionContainer!!
                transaction.setTransaction(data)
                activity.onTransactionFinish()
            }

            override fun onOrderCompleteError(error: String) {
                activity.hideProgress()
                activity.showDialog(error, "¡ATENCIÓN!")
            }

            override fun onOrderCompleteNeedValidate(data: Transaction) {
                activity.hideProgress()
                // Copying into the shared container is best-effort: any exception here, including
                // a null container, is swallowed, so the screen's own transaction is still updated
                // and the dialog still appears.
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
            if (activity.transaction != null) activity.transaction!!.cinemaId else "",
            if (activity.transaction != null) activity.transaction!!.transIdTemp else "",
            finalDni,
            finalMemberTel,
            finalJsonNosisValidation,
            providersArray,
            finalJsonPayData,
            finalLoyaltyJSONContent
        )
    }

    /**
     * A failed totals request ends the flow here: no order-complete request is made, only an error
     * dialog is shown.
     */
    override fun onGetTotalsError() {
        activity.hideProgress()
        activity.showDialog("No se pudo actualizar la orden. Intente nuevamente.", "Error")
    }

    /**
     * An order limited to booking also ends here, with a notice that direct purchase is not
     * allowed.
     */
    override fun onGetTotalsOnlyBook() {
        activity.hideProgress()
        activity.showDialog("Esta orden sólo permite reserva, no compra directa.", "Atención")
    }
}
