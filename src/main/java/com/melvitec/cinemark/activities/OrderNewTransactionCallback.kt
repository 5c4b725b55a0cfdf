package com.melvitec.cinemark.activities

import com.melvitec.cinemark.webservices.CallWSOrderNew

internal class OrderNewTransactionCallback(private val activity: CandyActivity) :
    CallWSOrderNew.OnOrderNew {
    /**
     * Candy ordering proceeds only after a non-empty temporary transaction id is stored; otherwise
     * the progress is hidden and an error dialog is shown.
     */
    override fun onOrderNewSuccess(transIdTemp: String?) {
        if (transIdTemp != null && transIdTemp != "") {
            activity.transaction!!.setTransIdTemp(transIdTemp)
            activity.callOrderCandys()
        } else {
            activity.hideProgress()
            activity.showDialog("Ocurrió un error, por favor vuelva a intentar", "Error en transacción")
        }
    }

    override fun onOrderNewError(error: String?) {
        activity.hideProgress()
        activity.showDialog(error, "Error en transacción")
    }
}
