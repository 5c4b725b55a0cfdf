/*
 * Handles the result of a new-order request for CandyActivity. On success it reads two JSON
 * settings and parses them with Gson. It then collects the text of each custom message whose Id is
 * linked through CustomMessage4Candy to the MCode of a selected candy. Next it calls
 * callOrderCandys and stores a non-empty temporary transaction id. On error it hides the progress
 * and shows the error text.
 */
package com.melvitec.cinemark.activities

import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.webservices.CallWSOrderNew

internal class OrderNewCandyCallback(private val activity: CandyActivity) :
    CallWSOrderNew.OnOrderNew {
    override fun onOrderNewSuccess(transIdTemp: String?) {
        val coreApplication = CoreApplication.getAppContext()
        val appSettings = coreApplication.getAppSettings()
        val customMessages =
            appSettings.findItem("CustomMessages")?.value
        val customMensage4Candy =
            appSettings
                .findItem("CustomMessage4Candy")?.value
        // A HashSet, so a message linked to several selected candies is kept once; each entry is
        // wrapped in newlines.
        val mensajes : MutableSet<String> = HashSet()

        val gson = Gson()
        // Gson returns null for a missing setting, which the loops below read as no messages.
        val cstms = gson.fromJson(customMessages, Array<CustomMessages>::class.java)
        val cstm4C = gson.fromJson(customMensage4Candy, Array<CustomMessage4Candy>::class.java)
        // Throws if the activity has no candy selection.
        val candysSelection = activity.candysSelection!!
        for (candy in candysSelection) {
            for (mensaje in cstm4C.orEmpty()) {
                if (candy.strMCode == mensaje.MCode) {
                    for (msg in cstms.orEmpty()) {
                        if (msg.Id == mensaje.CustomMensajeId) {
                            println(msg.Mensaje)
                            mensajes.add("\n" + msg.Mensaje + "\n")
                        }
                    }
                }
            }
        }
        activity.callOrderCandys()
        if (transIdTemp != null && transIdTemp != "") {
            activity.transaction!!.setTransIdTemp(transIdTemp)
        }
    }

    override fun onOrderNewError(error: String?) {
        activity.hideProgress()
        activity.showDialog(error, "Error en transacción")
    }
}
