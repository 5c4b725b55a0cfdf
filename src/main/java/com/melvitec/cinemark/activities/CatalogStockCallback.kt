/*
 * Checks that every selected product code appears in the returned availability catalog, then
 * either warns the user or continues the order. The catalog is a JSON array of categories, and
 * each category has a "Candys" array whose entries are parsed as Price and matched on strMCode
 * against mCode. Titles of codes that are not found are joined into the warning text. When all
 * codes are found, a non-ticket order starts a new order through CallWSOrderNew. A ticket order
 * either orders its candies or moves on with goNext.
 */
package com.melvitec.cinemark.activities

import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.webservices.CallWSGetCandysExchangeDisponibles
import com.melvitec.cinemark.webservices.CallWSOrderNew
import org.json.JSONArray
import org.json.JSONException

/**
 * mCode and titleItem are read by the same index, so titleItem must be at least as long as mCode.
 */
internal class CatalogStockCallback(
    private val mCode: Array<String?>,
    private val titleItem: Array<String?>,
    private val activity: CandyActivity
) :
    CallWSGetCandysExchangeDisponibles.OnGetCatalogProducts {
    override fun onGetCatalog(dataArr: JSONArray, jsonResult: String) {
        // contador rises at most once per code, because the inner loops stop at the first match.
        var contador = 0
        var productos = ""
        var disponible: Boolean
        try {
            for (i in mCode.indices) {
                var found = false
                val codeProd = mCode[i]
                val titulo = titleItem[i]

                // Catalog categories are searched until the product code is found
                for (j in 0 until dataArr.length()) {
                    // Once a code matches in one category, later categories are skipped, so a code
                    // listed in two categories still counts once.
                    if (found) break
                    val jsonObj = dataArr.getJSONObject(j)
                    val catalogCandysArray = jsonObj.getJSONArray("Candys")
                    for (k in 0 until catalogCandysArray.length()) {
                        val singleCandyObj = catalogCandysArray.getJSONObject(k)
                        val selectedCandy =
                            Gson().fromJson(singleCandyObj.toString(), Price::class.java)
                        // Kotlin's == is null-safe, so a null code matches an entry whose strMCode
                        // is also null.
                        if (selectedCandy != null && selectedCandy.strMCode == codeProd) {
                            contador++
                            found = true
                            break
                        }
                    }
                }
                if (!found) {
                    // Each missing title gets a ", " prefix, so missing A and B give ", A, B".
                    productos += ", $titulo"
                }
            }
            // Removes the leading ", ", so ", A, B" becomes "A, B"; an empty string stays empty.
            if (productos.length > 2) productos = productos.substring(2)
            // Duplicate codes in mCode are each searched and counted. An empty mCode gives 0 == 0,
            // which counts as available.
            disponible = contador == mCode.size
        } catch (ex: JSONException) {
            Log.e("searchDisponibilidad", "JSONException " + ex.message)
            // Malformed JSON, such as a missing "Candys" key, counts as out of stock; productos
            // may then be empty or hold only part of the list.
            disponible = false
        }


        if (!disponible) {
            activity.showDialogOkDismiss(
                "Lo sentimos, no contamos con stock suficiente para el producto " + productos + ". Por favor, elimine el producto de su operación o reduzca la cantidad seleccionada.",
                "ATENCIÓN"
            )
        } else {
            // For a non-ticket order, the container's type, countdown and cinema id are set before
            // the order request, whose callback calls callOrderCandys once it has a temporary id.
            if (!activity.isTicketOrder) {
                CoreApplication.getAppContext().transactionContainer!!.transactionType =
                    1
                CoreApplication.getAppContext().transactionContainer!!.initCountdown()
                CoreApplication.getAppContext().transactionContainer!!.cinemaId =
                    activity.transaction!!.cinemaId
                activity.showProgress("Procesando pedido...")
                CallWSOrderNew(OrderNewTransactionCallback(activity)).execute(activity.transaction!!.cinemaId)
            } else {
                // A ticket order with selected candies switches the container type to 0 and orders
                // them; with no candies it goes straight to the next step.
                if (activity.candysSelection!!.size > 0) {
                    CoreApplication.getAppContext().transactionContainer!!.transactionType =
                        0
                    activity.callOrderCandys()
                } else {
                    activity.goNext()
                }
            }
        }
    }

    override fun onGetCatalogError(error: String?) {}
}
