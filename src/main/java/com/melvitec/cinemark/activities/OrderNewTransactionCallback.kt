package com.melvitec.cinemark.activities

import com.melvitec.cinemark.webservices.CallWSOrderNew

internal class OrderNewTransactionCallback(private val activity: CandyActivity) :
    CallWSOrderNew.OnOrderNew {
    /**
     * Candy ordering proceeds only after a non-empty temporary transaction id is stored; otherwise
     * this returns without further calls.
     */
    override fun onOrderNewSuccess(transIdTemp: String?) {
        if (transIdTemp != null && transIdTemp != "") {
            activity.transaction!!.setTransIdTemp(transIdTemp)
            activity.callOrderCandys()
        }
    }

    override fun onOrderNewError(error: String?) {
        activity.hideProgress()
        activity.showDialog(error, "Error en transacción")
    }
}
