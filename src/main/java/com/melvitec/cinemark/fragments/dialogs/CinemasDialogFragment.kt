/*
 * Shows the cinemas in an AlertDialog list ordered by CoreApplication's getCinemasByDistance and
 * reports the tapped cinema to the host activity. The host must implement CinemasDialogListener
 * and extend BaseActivity; onAttach checks both and keeps the activity in two fields. Callers set
 * the cinema list and the exchange flag through the setters before the dialog is created, because
 * onCreateDialog reads them once. In exchange mode a tap also starts a web-service stock check for
 * the transaction's candies at that cinema. The selection is reported and the dialog dismissed
 * without waiting for that check, and any later warning is shown through baseAct.
 */
package com.melvitec.cinemark.fragments.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.activities.BaseActivity
import com.melvitec.cinemark.adapters.CinemaAdapter
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.webservices.CallWSGetCandysExchangeDisponibles
import org.json.JSONArray
import org.json.JSONException

/**
 * FUNCIONA PARA MOSTRAR LOS CINES Y SELECCIONAR UNO
 */
class CinemasDialogFragment : DialogFragment() {
    /**
     * Same activity as listener, typed as BaseActivity so the stock-check callback can open its OK
     * dialog even after this fragment is dismissed.
     */
    var baseAct: BaseActivity? = null
    /**
     * Starts empty, so a dialog created without setCinemas shows an empty list.
     */
    private var cinemas: ArrayList<Cinema> = arrayListOf()
    private var listener: CinemasDialogListener? = null

    private var isExchange = false


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_cinemas, null, false)
        builder.setView(dialogView)
        builder.setTitle("Seleccioná un Cine")

        val lvCinemas = dialogView.findViewById<ListView>(R.id.lv_cinemas)
        // The adapter gets the distance-sorted list, not the raw one, so adapter positions refer
        // to that sorted order.
        adapter = CinemaAdapter(requireContext(), this, CoreApplication.appContext.getCinemasByDistance(cinemas))
        // The flag is copied into the adapter once here, so later setIsExchange calls do not
        // change an open dialog.
        adapter!!.setIsExchange(isExchange)
        lvCinemas.adapter = adapter
        adapter!!.notifyDataSetChanged()
        lvCinemas.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(isExchange){
                    // Si la operación es un canje, se valida por servicio que todos los productos de la operación estén disponibles en el cine seleccionado.
                    // Se avisa al usuario de los productos seleccionados de los cuáles no haya stock suficiente para ese cine.
                    val transactionCandys = CoreApplication.appContext.transactionContainer!!.candys!!
                    // Parallel arrays: index i holds the code and the title of the same
                    // transaction candy, so a missing code can be reported by its title.
                    val candys = arrayOfNulls<String>(transactionCandys.size)
                    val item = arrayOfNulls<String>(transactionCandys.size)

                    for (i in transactionCandys.indices){
                        candys[i] = transactionCandys[i].strMCode
                        item[i] = transactionCandys[i].title
                    }

                    // The cinema id is taken by sorting the list again and indexing by position.
                    // This matches the adapter row only while getCinemasByDistance returns the
                    // same order on both calls. A null member fails on the !! before any request
                    // is made.
                    searchDisponibilidad_getCandysEx(candys, item, CoreApplication.appContext.getCinemasByDistance(cinemas)[position].id,
                            CoreApplication.appContext.member!!.memberId)
                }

                // Runs right after the request starts, so the host receives the cinema before the
                // stock result arrives.
                listener!!.onCinemaDialogItemClick(adapter!!.getItem(position))
                dismiss()
            }
        }
        return builder.create()
    }

    /**
     * Has effect only if called before onCreateDialog.
     */
    fun setIsExchange(isExchange: Boolean) {
        this.isExchange = isExchange
    }

    var adapter: CinemaAdapter? = null
    interface CinemasDialogListener{
        fun onCinemaDialogItemClick(selectedItem: Cinema?)
    }

    /**
     * Fails fast if the host lacks either type, with a message naming the activity, so both casts
     * are checked before the dialog is used.
     */
    public override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        try{
            listener = activity as CinemasDialogListener
        }catch(e: ClassCastException) {
            throw ClassCastException("$activity must implement CinemasDialogListener")
        }

        try{
            baseAct = activity as BaseActivity
        }catch(e: ClassCastException) {
            throw ClassCastException("$activity BaseActivity not found")
        }
    }

    /**
     * Keeps the caller's list object itself; the sorting is applied when the dialog is built and
     * on each tap.
     */
    fun setCinemas(cinemas: ArrayList<Cinema>) {
        this.cinemas = cinemas
    }

    // CONSULTA LA DISPONIBILIDAD DE LOS PRODUCTOS EN EL CINE
    private fun searchDisponibilidad_getCandysEx(mCode: Array<String?>, titleItem: Array<String?>, theatreID: String, memberID: String) {
        // Queries the candies available at theatreID for memberID and compares their codes with
        // mCode. On the main success path it only shows a warning when something is missing; it
        // never blocks the selection.
        val wsCandys_disponibilidad = CallWSGetCandysExchangeDisponibles(theatreID, memberID, object: CallWSGetCandysExchangeDisponibles.OnGetCatalogProducts{
            override fun onGetCatalog(dataArr: JSONArray, jsonResult: String) {
                var globalDispon:Boolean
                var tmpDisponText = ""

                try {

                    // Each requested code counts at most once, even if several response objects
                    // list it. The break leaves only the inner loop, and the encontrado guard
                    // stops repeat counting. Example: mCode [A, B], response lists A twice and
                    // never B: cantDisponibles is 1 and tmpDisponText is ", B".
                    var cantDisponibles = 0
                    for (i in mCode.indices) {
                        val mc = mCode[i]
                        val title = titleItem[i]
                        var encontrado = false
                        for (dMCode in 0 until dataArr.length()) {
                            val objData = dataArr.getJSONObject(dMCode)
                            val arrCandys = objData.getJSONArray("Candys")
                            for (dPCount in 0 until arrCandys.length()) {
                                val pObj = arrCandys.getJSONObject(dPCount)
                                val candysDisponible = Gson().fromJson(pObj.toString(), Price::class.java)
                                if (candysDisponible != null && candysDisponible.strMCode == mc) {
                                    if (!encontrado) cantDisponibles += 1
                                    encontrado = true
                                    break
                                }
                            }
                        }
                        // Se acumulan los productos sin stock para el mensaje
                        if (!encontrado) tmpDisponText += ", "+title
                    }

                    // Drops the leading ", " left by the first appended title, so ", B" becomes
                    // "B".
                    if(tmpDisponText.length > 2) tmpDisponText = tmpDisponText.substring(2)

                    // Everything is available only when every requested code was found once.
                    globalDispon = cantDisponibles == mCode.size

                } catch (je: JSONException) {
                    Log.e("searchDisponibilidad", "JSONException " + je.message)
                    globalDispon = false
                }

                if(!globalDispon){
                    baseAct!!.showDialogOkDismiss("Lo sentimos, no contamos con stock suficiente para el producto $tmpDisponText. Por favor, elimine el producto de su operación o reduzca la cantidad seleccionada.", "ATENCIÓN")
                }
            }
            // A service error ends the check with no dialog, and the selection already made
            // stands.
            override fun onGetCatalogError(error: String?) {
            }
        })

        // The result arrives through the callback above, after the listener has already been
        // called.
        wsCandys_disponibilidad.execute()
    }
}
