/*
 * Lets a member pick ticket prices, promotions and voucher tickets for the session stored in the
 * application's transaction container, then starts the order and opens the seat screen. onCreate
 * loads the price categories from a web service, and displayPrices builds one TicketPicker per
 * category. Every pick goes through ticketSelectedListener, which checks entry and point costs
 * against the member's balances before calling selection. selection applies the per-order limit,
 * group rules and per-ticket caps and updates ticketsSelection, after which updateTicketsSummary
 * rebuilds the totals and the Next button from that list. Selection state lives partly in
 * companion fields that keep their values across instances, so onCreate resets them on entry. The
 * Next button chains CallWSOrderNew and callOrderTickets before SeatsActivity starts, and a
 * RESULT_TRANSACTION_END result from that screen also closes this one.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvafen.api.JalvafenSDK
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.TicketsAdapter
import com.melvitec.cinemark.adapters.VoucherBoxImagesAdapter
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.formatCurrencyFromCents
import com.melvitec.cinemark.analytics.AnalyticsOrderMapper
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.CartEventParams
import com.melvitec.cinemark.databinding.ActivityTicketSelectorBinding
import com.melvitec.cinemark.model.BalancesTypes
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.MemberMessage
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.PriceCategory
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.FontButton
import com.melvitec.cinemark.views.MovieSummaryLayout
import com.melvitec.cinemark.views.SchedulePicker
import com.melvitec.cinemark.views.TicketItemLayout
import com.melvitec.cinemark.views.TicketPicker
import com.melvitec.cinemark.webservices.CallWSGetPrices
import com.melvitec.cinemark.webservices.CallWSGetVoucher
import com.melvitec.cinemark.webservices.CallWSOrderNew
import com.melvitec.cinemark.webservices.CallWSOrderTickets

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

/**
 * Activity para selección de tickets, promociones u otros
 */
class TicketSelectorActivity : BaseActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    /** Objeto de transacción, mediante el cual se crea/pasa información de la compra */
    var transaction: TransactionContainer? = null
    private lateinit var binding: ActivityTicketSelectorBinding
    /**
     * Filled only by the price service callback. displayPrices dereferences it with !!, so it may
     * only run after that callback has stored a result.
     */
    var categories: ArrayList<PriceCategory>? = null
    /**
     * Backs the horizontal list of settings entries named voucher_box_images.
     */
    var listAdapter: VoucherBoxImagesAdapter? = null
    /**
     * Holds the picked Price objects in the order they were added. Summary rows use their index in
     * this list as their position. selection changes purchaseQty and purchaseType on these same
     * objects instead of storing separate counts.
     */
    var ticketsSelection = ArrayList<Price>()

    /**
     * Passed as the last argument when a validated voucher is fed to the listener. Nothing in this
     * class assigns it, so it stays 0.
     */
    var puntoSeleccionadoCandy = 0

    /**
     * Holds the session id from the order response and feeds collectForSession in callOrderTickets
     * and in onRequestPermissionsResult. The empty starting value fails both isNotEmpty checks, so
     * no collection runs until an order returns an id.
     */
    var deviceSessionID: String? = ""

    /**
     * Bundle key under which onSaveInstanceState stores deviceSessionID.
     */
    val KEY_UUID = "UUID"

    /**
     * Read from the application on every access, so it reflects a member loaded later by
     * loadMemberData. It is null when no member is loaded, and the listener's !! then throws.
     */
    val userData: Member? get() = CoreApplication.appContext.member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val summaryToggleButton: LinearLayout = findViewById(R.id.summary_toggle_button)

        // Flips the summary panel between shown and hidden and sets the label and arrow icon to
        // match. selection later installs a listener with the same behavior.
        summaryToggleButton.setOnClickListener {


            if (binding.summaryContainer.visibility == View.VISIBLE) {
                binding.summaryContainer.visibility = View.GONE
                binding.summaryShowText.text = "MOSTRAR RESUMEN DE COMPRA"
                binding.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_down)
                val layoutParams = summaryToggleButton.layoutParams as RelativeLayout.LayoutParams

                summaryToggleButton.layoutParams = layoutParams
            } else {
                binding.summaryContainer.visibility = View.VISIBLE
                binding.summaryShowText.text = "OCULTAR RESUMEN DE COMPRA"
                binding.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_up)
                val layoutParams = summaryToggleButton.layoutParams as RelativeLayout.LayoutParams

                summaryToggleButton.layoutParams = layoutParams

            }
        }
        val movieSummary: MovieSummaryLayout = findViewById(R.id.movie_summary)
        // Fixes the movie summary at 30% of the screen height. For example, a 2000 px tall screen
        // gives 600 px, truncated toward zero by toInt.
        val screenHeight = resources.displayMetrics.heightPixels
        val desiredHeight = (screenHeight * 0.3).toInt()
        val layoutParams = movieSummary.layoutParams
        layoutParams.height = desiredHeight
        movieSummary.layoutParams = layoutParams
        // These static flags are shared with other screens, so they are reset on each entry here.
        BaseActivity.premium = false
        selectedtype = 0
        entradaSeleccionada = 0
        puntoSeleccionado = 0
        currentSelectedEntrada = 0
        currentSelectedPoints = 0


        // This companion flag is set on every entry here and cleared only by onBackPressed, so it
        // keeps its value across instances.
        cinesCandyBooleanPurchase = true
        // Removes pending callbacks of the schedule picker's session updater but keeps the
        // runnable reference. stopSessionUpdater clears that reference later.
        if (SchedulePicker.handlerTick != null) {
            val sessionUpdater = SchedulePicker.sessionUpdater
            if (sessionUpdater != null)
                SchedulePicker.handlerTick!!.removeCallbacks(sessionUpdater)
        }

        var recyclerView: RecyclerView? = null
        recyclerView = findViewById(R.id.recycler_historyR)


        // Only settings named voucher_box_images feed the list. Any failure while building it is
        // printed, and the screen continues without the list.
        try {
            val settings = CoreApplication.appContext.appSettings
            val filteredSettings = ArrayList(settings.settings.filter { it.name == "voucher_box_images" })

            listAdapter = VoucherBoxImagesAdapter(baseContext, filteredSettings)
            val layoutManager1 = LinearLayoutManager(this,  RecyclerView.HORIZONTAL,false)
            recyclerView?.layoutManager = layoutManager1
            recyclerView?.adapter = listAdapter
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Keeps the soft keyboard hidden when the window gains focus, so the voucher field does
        // not open it on entry.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Later writes, such as setTickets, transIdTemp and the order calls, all go through this
        // field.
        transaction = CoreApplication.appContext.transactionContainer
        ticketsSelection = ArrayList()
        var date: String
        // Any failure in this block, such as a missing cinema or an unparsable date, is only
        // logged. The movie header is then left unfilled and setup continues.
        try {
            // The format label joins version and format with one space. For example, the values 2D
            // and SUB give "2D SUB".
            date = "${transaction!!.version} ${transaction!!.format}"
            val cinemaName =
                CoreApplication.appContext.getCinema(transaction!!.cinemaId.toString())!!.name
            val cinema = CoreApplication.appContext.getCinema(transaction!!.cinemaId.toString())
            var    dateS = CinemaUtils.formatDate(
                CinemaUtils.DATE_FORMAT_SHOW_THANKU,
                CinemaUtils.parseDate(
                    CinemaUtils.DATE_FORMAT_LONG,
                    transaction!!.dtm.toString()
                )
            )
            // Uppercases only the first character, using the default locale. An empty formatted
            // date makes substring throw, and the surrounding catch handles it.
            dateS = dateS!!.substring(0, 1).uppercase(Locale.getDefault()) + dateS.substring(1)

                var timeShow = CinemaUtils.formatDate(
                    CinemaUtils.DATE_FORMAT_TIME,
                    CinemaUtils.parseDate(
                        CinemaUtils.DATE_FORMAT_LONG,
                        transaction!!.dtm.toString()
                    )
                )
            // A show whose formatted time starts with 00, 01 or 02 gets the "Trasnoche" prefix.
            // For example, 01:30 is prefixed, and 03:00 is not.
            if (timeShow != null) {
                if (timeShow.startsWith("00") || timeShow.startsWith("01") || timeShow.startsWith("02")) {
                    dateS = "Trasnoche - $dateS"
                }
            }
            val film = transaction!!.film
            if (film != null) {

                movieSummary.setData(
                    film,
                    date, cinemaName, dateS, transaction!!.time, transaction!!.overnightAdvert
                )
            }
        } catch (e: Exception) {
            Log.e("exception", "setting data movieSummary" + e.message)
        }

        // Next starts disabled. Only updateTicketsSummary enables it, once the selection has
        // seats, entries or points.
        toggleNextButton(false)

        // When no member is loaded, one load is tried and its errors are ignored. If the member is
        // still null, the !! below throws, and the outer catch shows a dialog that finishes the
        // screen.
        try {
            if(CoreApplication.appContext.member==null){
                try {
                    CoreApplication.appContext.loadMemberData()
                }catch (e:Exception){

                }
            }
            val member = CoreApplication.appContext.member!!
            // The member's loyalty points are cached once here for the point check in selection,
            // and 0 is used when there is no loyalty data.
            userAvailablePoints = member.loyaltyData?.points ?: 0
            Log.e("Name FIlm", transaction!!.film?.name.toString())
            showProgress("Obteniendo tickets...")
            // On success, this stores the categories, builds the pickers and then runs the cinema
            // warning popin. On error, the dialog's button finishes the activity. isFeature is
            // sent in its string form, so a null is sent as "null".
            CallWSGetPrices(object : CallWSGetPrices.OnGetPrices {
                override fun onGetPrices(result: ArrayList<PriceCategory>) {
                    hideProgress()
                    categories = result
                    displayPrices()
                    dialog_advertencia()
                }

                override fun onGetPricesError(error: String?) {
                    hideProgress()
                    showDialog(error, "Error", DialogInterface.OnClickListener { _, _ ->
                        finish()
                    })
                }
            }).execute(transaction?.cinemaId, transaction?.sessionId, transaction?.isFeature.toString())
        } catch (e: Exception) {
            showDialog("Ocurrió un error iniciando la solicitud, por favor volvé a intentar",
                "Selección de tickets", object : DialogInterface.OnClickListener {
                    override fun onClick(p0: DialogInterface?, p1: Int) {
                        finish()
                    }
                })
        }

        // Next writes the selection into the transaction, logs the cart events and asks for a
        // temporary order id. callOrderTickets runs only after that id arrives.
        val buttonSummaryNext: FontButton = findViewById(R.id.button_summary_next)
        buttonSummaryNext.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View) {
                // seteando tickets al objeto de transacción
                transaction!!.setTickets(ticketsSelection)
                logTicketAddToCart(1)
                logMembershipAdd(1)
                showProgress("Iniciando transacción")
                CallWSOrderNew(object : CallWSOrderNew.OnOrderNew {
                    override fun onOrderNewSuccess(transIdTemp: String?) {
                        // Only a non-empty temporary id continues to callOrderTickets. A null or
                        // empty id stops the flow here with an error dialog.
                        if (!transIdTemp.isNullOrEmpty()) {
                            transaction!!.transIdTemp = transIdTemp
                            CoreApplication.appContext.activeTransId = transIdTemp
                            CoreApplication.appContext.activeTransMovie = transaction!!.film?.filmCode
                            callOrderTickets()
                        } else {
                            hideProgress()
                            showDialog("Ocurrió un error iniciando la solicitud, por favor volvé a intentar", "Error en transacción")
                        }
                    }

                    override fun onOrderNewError(error: String?) {
                        hideProgress()
                        showDialog(error, "Error en transacción")
                    }
                }).execute(transaction!!.cinemaId)
            }
        })
        val buttonVoucher: FontButton = findViewById(R.id.button_voucher_validate)
        buttonVoucher.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                try {
                    val codigo: String = binding.editVoucher.text.toString().trim()
                    // Input that is blank after trimming only shows a prompt, and no service call
                    // is made.
                    if (codigo == "") {
                        showDialog("Ingrese un código para validar", null)
                        return
                    }
                    showProgress("Validando código...")
                    CallWSGetVoucher(object : CallWSGetVoucher.OnGetVoucher {
                        // This callback passes raw JSON instead of a Price, and it is treated as
                        // an invalid code.
                        override fun onGetVoucher(jsonData: String) {
                            hideProgress()
                            showDialog("El código ingresado no es válido.", null)
                        }

                        // A valid voucher arrives as a Price and goes through the same listener as
                        // a tapped ticket. Its own purchaseType is used as the type, and the
                        // position is 0. The field is cleared first, and any exception is only
                        // printed.
                        override fun onGetVoucherTicket(ticket: Price) {
                            hideProgress()
                            try {
                                binding.editVoucher.setText("")
                                ticketSelectedListener.onTicketSelected(ticket, ticket.purchaseType, 0, puntoSeleccionadoCandy)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onGetVoucherError(error: String?) {
                            hideProgress()
                            showDialog(error, null)
                        }
                    }).execute(transaction?.cinemaId, transaction?.sessionId, codigo)
                } catch (e: Exception) {
                    showDialog("Algo salió mal vuelva a intentarlo.", "Error")
                }
            }
        })
}

    /**
     * Muestra las opciones de precios
     */
    protected fun displayPrices() {
        // Rebuilds the picker container from scratch, so calling it again does not duplicate
        // pickers. All pickers share ticketSelectedListener.
        binding.ticketsPickerContainer.removeAllViews()
        for (category in categories!!) {
            val v: View = LayoutInflater.from(this).inflate(R.layout.item_ticket_picker, null, false)
            // The cast requires item_ticket_picker's root view to be a TicketPicker.
            // updateTicketsSummary relies on the same thing when it casts each child.
            val ticketPicker = v as TicketPicker
            ticketPicker.setOnTicketPickerSelectedListener(ticketSelectedListener)
            ticketPicker.setPiceList(category.tickets as ArrayList<Price>)
            ticketPicker.setCategory(category.title)
            // Because this runs on each loop pass, the flag ends up false whenever at least one
            // category exists.
            ocultarDescripcion = false
            Log.e("pc", "pc.getTitle() " + category.title);
            binding.ticketsPickerContainer.addView(ticketPicker)
        }
    }

    /**
     * Removes pending runs of the session updater when both the runnable and the handler exist,
     * then drops the runnable reference either way.
     */
    private fun stopSessionUpdater() {
        val runnable = SchedulePicker.sessionUpdater
        if (runnable != null) {
            val handler = SchedulePicker.handlerTick
            if (handler != null) {
                handler.removeCallbacks(runnable)
            }
        }
        SchedulePicker.sessionUpdater = null
    }

    override fun onBackPressed() {
        // Besides stopping the updater, this clears the candy flag and both balance costs. The
        // other companion fields are reset the next time onCreate runs.
        stopSessionUpdater()
        cinesCandyBooleanPurchase = false
        puntoSeleccionado=0
        entradaSeleccionada=0
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Also covers exits that are not back presses, such as the finish that follows a completed
        // transaction.
        super.onDestroy()
        stopSessionUpdater()
    }

    // ------------------------------------------------------------------------------------------
    // -------------------------- Lógica de selección ---------------------------------------------
    // ------------------------------------------------------------------------------------------
    // -------------------------- Regla de selección ---------------------------------------------
    val ticketSelectedListener = object : TicketPicker.OnTicketPickerSelected{
        // Every path returns false, so the outcome shows only through dialogs and through what
        // selection changes. The order of checks is: the type 1 and type 5 mix rule, then reading
        // the picked option's balance costs, then the checks that apply only to members who have a
        // CFTotalAdmits message.
        override fun onTicketSelected(selectedPrice: Price?, type: Int, posicion: Int, puntoSeleccionadoCandy: Int):Boolean {

            // selectedtype lives in the companion, so it persists across calls until the screen
            // opens again.
            // Types 1 and 5 cannot be mixed in one selection, while any other pair is allowed.
            if(selectedtype == 5 && type==1){
                showDialog("No es posible seleccionar ambas opciones", "")
                return false
            }
            if(selectedtype==1 && type==5){
                showDialog("No es posible seleccionar ambas opciones", "")
                return false
            }

            // The first accepted pick fixes the type. It is cleared back to 0 when the screen opens
            // and when an item is removed from the summary.
            if(selectedtype==0)
                selectedtype=type

            // Only buy options whose type equals the requested type are read. For example, a type
            // 5 option with balance 9 of 2 and balance 1 of 300 sets entradaSeleccionada to 2 and
            // puntoSeleccionado to 300.
            if (selectedPrice != null && selectedPrice.buyOptions != null && !selectedPrice.buyOptions.isEmpty()) {
                val combo = selectedPrice.buyOptions
                for (entrada in combo) {
                    if(entrada!!.type==type) {
                        val lstBalances = entrada!!.lstBalances
                        if (lstBalances != null) {
                            for (datoBalance in lstBalances) {
                                println("Entradas Seleccionadas: ${datoBalance?.intBalanceId}")
                                // Balances 9 and 5 feed entradaSeleccionada, and balance 1 feeds
                                // puntoSeleccionado. Neither is reset when nothing matches, so the
                                // previous price's values carry over until the screen opens again
                                // or onBackPressed clears them.
                                if (datoBalance != null && (datoBalance.intBalanceId == 9 || datoBalance.intBalanceId == 5)) {
                                    entradaSeleccionada = datoBalance.points

                                }
                                else if (datoBalance != null && datoBalance.intBalanceId == 1) {
                                    puntoSeleccionado = datoBalance.points

                                }
                            }
                        }
                    }
                }
            }
            println("Entradas Seleccionadas: $entradaSeleccionada")
            println("Puntos Seleccionados: $puntoSeleccionado")
            val dato = ArrayList<BalancesTypes>()
            val mensajesAdmits : ArrayList<MemberMessage> = ArrayList()

            // A member without loyaltyData has no balances and no messages, and buys with pesos.
            // Only balance type 1 is kept in dato, so dato[0] below relies on at least one such
            // entry.
            val tipos = userData!!.loyaltyData?.balancesTypes.orEmpty()
            // Balances de puntos
            for (tipo in tipos) {
                if (tipo != null && tipo.balanceTypeID == 1) {
                    dato.add(tipo)
                }
            }
            // Only messages of type CFTotalAdmits count. Their presence, not their number, chooses
            // between the peso path and the entry/point path.
            val mensajes = userData!!.loyaltyData?.memberMessage.orEmpty()
            for (mensaje in mensajes) {
                if (mensaje?.type == "CFTotalAdmits") {
                    mensajesAdmits.add(mensaje)
                }

            }

            // The peso path skips all balance checks. selectedPrice must be non-null here, because
            // the !! throws otherwise.
            if(mensajesAdmits.size==0){ //Compra con Pesos
                println("Pesos")
                if (selectionEnable) {
                    selection(selectedPrice!!, type)
                }

            }else{ //El usuario participa de CF
                //Obtener numero de entradas
                val texto = mensajesAdmits[0] .textValue
                val patron = "\\d+"
                var numero = 0
                val matcher = patron.toRegex().toPattern().matcher(texto)
                if (matcher.find()) {
                    numero = matcher.group().toInt()
                    println("Número: $numero")
                } else {
                    println("No se encontraron números en el texto.")
                }

                // The when has no else branch, so for these members any type other than 1, 2, 3 or
                // 5 adds nothing.
                when (type) {
                    1 -> {
                        Log.i("debug", "Eligio opcion puntos & entradas $type")
                        checkNotNull(selectedPrice)
                        // For type 1, a positive entry cost means only entries are checked, even
                        // if the option also costs points. For example, 2 current entries plus 3
                        // new ones against a limit of 4 gives 5 > 4, and the dialog reports 1
                        // missing.
                        if (entradaSeleccionada > 0) {
                            val entradasTotales = currentSelectedEntrada+entradaSeleccionada
                            if (entradasTotales > numero) { //Falla porque se pasa la cantidad de entradas disponibles para la compra
                                showDialog(
                                    "Entradas insuficientes, te faltan " + (entradasTotales - numero) + " entradas.\n" +
                                            "Seguí sumando entradas con todas tus compras y accede a estos premios.",
                                    "Atención"
                                )
                            }else{
                                if (selectionEnable) {
                                    selection(selectedPrice,type)
                                }
                            }
                        }
                        else
                        if ( puntoSeleccionado > 0) {
                            val puntosTotales = currentSelectedPoints+puntoSeleccionado
                            if (puntosTotales > dato[0].points) { //Falla porque se pasa la cantidad de puntos disponibles para la compra
                                showDialog(
                                    "Puntos insuficientes, te faltan " + (puntosTotales - dato[0].points) + " puntos.\n" +
                                            "Seguí sumando puntos con todas tus compras y accede a estos premios.",
                                    "Atención"
                                )
                            }else{
                                if (selectionEnable) {
                                    selection(selectedPrice,type)
                                }
                            }
                        }
                        else{
                            if (selectionEnable) {
                                selection(selectedPrice,type)
                            }
                        }

                    }
                    // Type 2 checks only entries against the message limit and ignores any point
                    // cost.
                    2 -> {
                        Log.i("debug", "seleccionó opcion de >><<-.->$type")
                        if (entradaSeleccionada > 0) {
                            val entradasTotales = currentSelectedEntrada+entradaSeleccionada
                            if( entradasTotales> numero){
                                showDialog(
                                    "Entradas insuficientes, te faltan " + (entradasTotales - numero) + " entradas.\n" +
                                            "Seguí sumando entradas con todas tus compras y accede a estos premios.",
                                    "Atención"
                                )
                            }else {
                                if (selectionEnable) {
                                    selection(selectedPrice!!,type)
                                }
                            }
                        }
                        else{
                            if (selectionEnable) {
                                selection(selectedPrice!!,type)
                            }
                        }

                    }
                    3 -> {
                        Log.i("debug", "seleccionó opcion >><<->$type")
                        // Type 5 and type 9 balances are appended after any type 1 balances
                        // already in dato, so dato[0] stays a type 1 balance when one exists. The
                        // check compares only this price's entry cost and leaves out
                        // currentSelectedEntrada.
                        for (tipo in tipos) {
                            if (tipo != null && tipo.balanceTypeID == 5 || tipo != null && tipo.balanceTypeID == 9) {
                                dato.add(tipo)
                            }
                        }
                        if (dato.size == 0) { //Compra con Pesos
                            if (selectionEnable) {
                                selection(selectedPrice!!,type)
                            }
                        } else {

                            // For example, an entry cost of 3 against dato[0].points of 1 shows
                            // that 2 entries are missing.
                            if(entradaSeleccionada>dato[0].points){
                                showDialog(
                                    "Entradas insuficientes, te faltan "
                                            + (-(dato[0].points - entradaSeleccionada)) + " entradas.\nSeguí sumando entradas con todas tus compras y accede a" +
                                            " estos premios",
                                    "Atención"
                                )
                            }else {
                                if (selectionEnable) {
                                    selection(selectedPrice!!,type)
                                }
                            }

                        }
                        Log.e("TicketSelectorActivity", "return false");
                        return false
                    }
                    // Type 5 acts only when the price has exactly two buy options and an entry
                    // cost below 50. Any other option count, or an entry cost of 50 or more, adds
                    // nothing. Entries are checked before points, and both checks include the
                    // current totals.
                    5 -> {
                        if (selectionEnable) {
                            checkNotNull(selectedPrice)
                            // Buy options.size = 2 Compras con puntos
                            if(selectedPrice.buyOptions.size == 2 && entradaSeleccionada<50) {
                                val entradasTotales =
                                    entradaSeleccionada + currentSelectedEntrada
                                val puntosTotales = puntoSeleccionado + currentSelectedPoints
                                // For example, 1 new entry plus 2 current entries gives 3, which
                                // passes a limit of 4. Then 300 plus 100 points gives 400, which
                                // passes a balance of 500, and selection runs.
                                if (entradasTotales>numero) {
                                    showDialog(
                                        "Entradas insuficientes, te faltan " + (entradasTotales - numero) + " entradas.\n" +
                                                "Seguí sumando entradas con todas tus compras y accede a estos premios.",
                                        "Atención"
                                    )
                                } else if (puntosTotales > dato[0].points) {
                                    showDialog(
                                        "Puntos insuficientes, te faltan " + (puntosTotales - dato[0].points) + " puntos.\n" +
                                                "Seguí sumando puntos con todas tus compras y accede a estos premios.",
                                        "Atención"
                                    )
                                } else {
                                    if (selectionEnable) {
                                        selection(selectedPrice,type)
                                    }
                                }

                            }
                        }
                    }
                }
            }
            return false
        }
    }
    // Controla la selección del usuario
    var selectionEnable = true


    /**
     * Set once in onCreate from the member's loyalty points and compared in selection when an
     * already selected ticket gets one more purchase.
     */
    private var userAvailablePoints = 0

    /**
     * Either appends the price as a new entry with quantity 1 or adds one more purchase to the
     * entry with the same hoCode and type. Both TicketsAdapter flags set blocks selection
     * entirely. It returns true on every path, and the listener ignores the result.
     */
    private fun selection(selectedPrice: Price, type:Int):Boolean {

        if (TicketsAdapter.isRegularButtonClickable && TicketsAdapter.isRegularButtonClickables) {
            showDialog(
                "Haz alcanzado el límite de selección",
                "Atención"
            )
            return true
        }

        var ticketsSqty = 0

        var error = false
        for (e in ticketsSelection) {
            // Each selected entry counts ticketsQty (0 counts as 1) × its first buy option's
            // buttonQty × purchaseQty seats. For example, 1 × 2 × 3 = 6.
            ticketsSqty += (((e!!.countedTicketsQty *e!!.buyOptions[0].buttonQty)*e!!.purchaseQty))
        }
        // An empty setting falls back to 6, and a parsed 0 also becomes 6. For example, "8" allows
        // 8 seats. A non-numeric value makes toInt throw.
        var ordermax=CoreApplication.get_order_max_tickets(CoreApplication.appContext)
        ordermax = if(ordermax==""){
            "6"
        }else{
            ordermax
        }
        var maxTickets = ordermax.toInt()
        if (maxTickets == 0)
            maxTickets = 6
        // Only the new price's first buy option buttonQty is added, whatever quantity it will get.
        // For example, 4 seats already chosen plus a buttonQty of 2 gives 6, which passes a limit
        // of 6, while a buttonQty of 3 fails. This failure skips the summary refresh below.
        if (ticketsSqty+selectedPrice.buyOptions[0].buttonQty > maxTickets) {
            showDialog(
                "La selección supera la cantidad de entradas disponibles. El máximo es " +
                        "de $maxTickets entradas por operación.",
                "Error"
            )
            error = true
        }
        if (!error) {
            for (e in ticketsSelection) {
                val regla = selectedPrice!!.strGroupRule

                // Prices are compared by identity, so picking the same Price again never counts as
                // a group conflict. Two different prices with the same non-null strGroupRule do.
                if (selectedPrice !== e && regla != null && regla == e!!.strGroupRule) {
                    // Reglas de grupo incompatibles con un ticket ya seleccionado
                    showDialog(
                        "La entrada seleccionada no es compatible con ${e.title}",
                        "Error"
                    )
                    error = true
                    break
                } else {
                    // An entry with the same hoCode, whose purchaseType equals the requested type,
                    // is increased instead of adding a new entry. error is set afterwards even
                    // when a cap stops the increase, so no duplicate entry is appended in any
                    // case.
                    if (selectedPrice!!.hoCode == e!!.hoCode && selectedPrice.purchaseType == type) {


                        for (option in e.buyOptions) {

                            if (option.type == type) {


                                // The cap is maxQty divided by buttonQty, using integer division.
                                // For example, maxQty 4 and buttonQty 2 give 2, so an entry
                                // already at purchaseQty 2 is blocked. A buttonQty of 0 would
                                // throw ArithmeticException.
                                if (option!!.maxQty!! / option!!.buttonQty!! <= e.purchaseQty) {
                                    showDialog(
                                        "Has alcanzado el límite de compra para este ticket",
                                        "Atención"
                                    )
                                    break
                                }
                                // This point check uses userAvailablePoints, the member's loyalty
                                // points read in onCreate, which is 0 when the member has none.
                                // currentSelectedPoints already holds this price's points, so one
                                // more purchase adds purchasePoints / purchaseQty.
                                if ((currentSelectedPoints + e.purchasePoints / e.purchaseQty) > userAvailablePoints) {
                                    showDialog(
                                        "Dispones de ${userAvailablePoints - currentSelectedPoints} puntos. Necesitas ${currentSelectedPoints + e.purchasePoints / e.purchaseQty - userAvailablePoints} puntos adicionales",
                                        "Puntos Insuficientes"
                                    )
                                    break
                                }
                                e.purchaseQty = e.purchaseQty + 1



                                // This running value is replaced by updateTicketsSummary, which
                                // sets currentSelectedPoints to its own recomputed total right
                                // after.
                                currentSelectedPoints = currentSelectedPoints + e.purchasePoints*e.purchaseBuyOption.buttonQty*e.purchaseQty

                            }
                        }
                        error = true
                        break
                    }
                }
            }

            if (!error) {
                // A new entry always starts at quantity 1 with the requested type stored on the
                // Price itself, which the summary codes and the hoCode match above read later.
                selectedPrice!!.purchaseQty = 1
                selectedPrice!!.purchaseType = type

                ticketsSelection.add(selectedPrice)
                currentSelectedPoints =
                    currentSelectedPoints + selectedPrice.purchasePoints*selectedPrice.purchaseBuyOption.buttonQty*selectedPrice.purchaseQty

            }
            // Runs whenever the per-order limit passed, including after group conflicts and cap
            // dialogs, so the pickers and totals stay in step with ticketsSelection.
            updateTicketsSummary()
            val summaryToggleButton: LinearLayout = findViewById(R.id.summary_toggle_button)

            // Installs again a toggle listener with the same behavior as the one set up in
            // onCreate.
            summaryToggleButton.setOnClickListener {


                if (binding.summaryContainer.visibility == View.VISIBLE) {
                    binding.summaryContainer.visibility = View.GONE
                    binding.summaryShowText.text = "MOSTRAR RESUMEN DE COMPRA"
                    binding.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_down)
                    val layoutParams = summaryToggleButton.layoutParams as RelativeLayout.LayoutParams

                    summaryToggleButton.layoutParams = layoutParams
                } else {
                    binding.summaryContainer.visibility = View.VISIBLE
                    binding.summaryShowText.text = "OCULTAR RESUMEN DE COMPRA"
                    binding.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_up)
                    val layoutParams = summaryToggleButton.layoutParams as RelativeLayout.LayoutParams

                    summaryToggleButton.layoutParams = layoutParams

                }
            }
        }
        return true
    }

    ////////////////////// Inicio de lógica de resumen orden de compra ///////////////////////

    private fun updateTicketsSummary() {
        // Resumen de reservacion
        var puntosTotal=0
        var entradasTotal=0
        // Rebuilds every summary row from ticketsSelection and recomputes seat, money, service,
        // entry and point totals. It then writes the entry and point totals back into the
        // companion fields that the listener checks next. Row callbacks edit the list and call
        // this method again, so row indexes always match list positions.
        binding.summaryTickets.removeAllViews()

        var etiquetaEntradas: String? =" "
        var etiquetaPuntos=" "
        var totalCosts = 0
        var serviceCosts = 0
        var totalQty = 0
        val selectedCodes = ArrayList<String>()
        for(i in 0 until ticketsSelection.size) {
            val p = ticketsSelection[i]
            val ticketItem = TicketItemLayout(this)
            ticketItem.setPrice(p)
            ticketItem.setItemIndex(i)
            ticketItem.setOnTicketItemListener(object : TicketItemLayout.OnTicketItemListener {
                override fun onTicketItemRemove(position: Int) {
                    // Clearing selectedtype lets the next pick set a new type, so the type 1 and
                    // type 5 mix rule starts over after any removal.
                    selectedtype=0
                    Log.e("onTicketItemRemove", position.toString())
                    ticketsSelection.removeAt(position)
                    updateTicketsSummary()

                }

                override fun onTicketQuantityChanged(newQuantity: Int, position: Int) {
                    Log.e("onTicketQuantityChanged", "onTicketQuantityChanged")
                    // The new quantity is written without the per-ticket, per-order or point
                    // checks that selection applies.
                    ticketsSelection.get(position)!!.purchaseQty=(newQuantity);
                    updateTicketsSummary()
                }
            })

            if (p.isVoucher) {
                ticketItem.setVoucherMode()
            }
            // Seats count as purchaseQty × buttonQty. For example, 2 purchases of a 2-seat option
            // count as 4.
            totalQty += (p.purchaseQty * p.purchaseBuyOption.buttonQty)
            // In type 5 mode, each price's purchasePointss adds index 0 to entries and index 1 to
            // points. Otherwise the shared cart name decides whether purchasePoints counts as
            // points, as entries, or as both when it contains both PT and ENT.
            if(selectedtype==5) {
                puntosTotal = puntosTotal + p.purchasePointss[1]
                entradasTotal = entradasTotal + p.purchasePointss[0]
                etiquetaEntradas="ENT CFB"
                etiquetaPuntos="PTS"
            }
            else if (TicketItemLayout.globalStrCartName != null) {
                if(TicketItemLayout.globalStrCartName!!.contains("PT")) {
                    puntosTotal = puntosTotal + p.purchasePoints
                    etiquetaPuntos="PTS"
                }
                if(TicketItemLayout.globalStrCartName!!.contains("ENT")) {
                    entradasTotal = entradasTotal + p.purchasePoints
                    etiquetaEntradas=TicketItemLayout.entradaStrName
                }
            }
            totalCosts = totalCosts + p.purchasePrice
            selectedCodes.add(p.hoCode + "-" + p.purchaseType)
            val serviceCostPart =p.purchaseServiceCost
            // Both branches give the same result, the sum of every entry's purchaseServiceCost.
            if (serviceCosts != 0) {
                serviceCosts += serviceCostPart
            } else {
                serviceCosts = serviceCostPart
            }
            // The row area is made visible when the summary panel is not visible.
            if(binding.summaryContainer.visibility!=View.VISIBLE)
                binding.idTicktItemLayout.visibility=View.VISIBLE
            binding.summaryTickets.addView(ticketItem)
        }
        // Actualizar la selección de los tickets
        for (m in 0 until binding.ticketsPickerContainer.childCount) {
            val q = binding.ticketsPickerContainer.getChildAt(m) as TicketPicker
            q!!.updateSelection(selectedCodes)
        }
        val buffer = StringBuffer()
        // Money is shown first and includes service costs, followed by entries and then points,
        // separated by " + ". For example, with money, 2 entries and 300 points, the result reads
        // "<price> + 2 <etiquetaEntradas> + 300 <etiquetaPuntos>".
        if (totalCosts > 0 || serviceCosts > 0) {
            buffer.append(CinemaUtils.parsePrice(totalCosts+serviceCosts, true))
        }
        if (entradasTotal > 0) {
            if (totalCosts > 0 || serviceCosts > 0) {
                buffer.append(" + ")
            }
            buffer.append("$entradasTotal $etiquetaEntradas")

            if (puntosTotal > 0) {
                buffer.append(" + ")
            }
        }
        if (puntosTotal > 0) {
            if ((totalCosts > 0 || serviceCosts > 0) && entradasTotal == 0) {
                buffer.append(" + ")
            }
            buffer.append(CinemaUtils.parsePrice(puntosTotal, false, false) + " $etiquetaPuntos")


        }

        // Integer division truncates. For example, a service total of 1250 stores 12.
        serviciosTicket=serviceCosts /100
        binding.summarySubtotal.text = CinemaUtils.parsePrice(totalCosts, true)
        binding.summaryCargos.text = CinemaUtils.parsePrice(serviceCosts, true)

        // The buffer is empty when no total is positive, and the label then shows "$0".
        if (buffer.toString().isEmpty())
            binding!!.summaryTotal.text ="$0"
        else
            binding.summaryTotal.text = "$buffer"

        // These overwrite the running totals from selection, so the next pick is checked against
        // totals taken from this list.
        currentSelectedEntrada=entradasTotal
        currentSelectedPoints=puntosTotal

        // Next is enabled when any seats, points or entries are selected, so a list with only
        // zero-seat entries and no balances keeps it disabled.
        toggleNextButton(totalQty > 0|| puntosTotal > 0|| entradasTotal > 0)
        // With nothing selected, the panel keeps its current state. Otherwise it is forced open
        // with a top margin of 0.
        if ((currentSelectedEntrada<= 0&&currentSelectedPoints<=0)&&ticketsSelection.size<=0) {
            return
        }

        binding.summaryContainer.visibility = View.VISIBLE
        binding.summaryShowText.text = "OCULTAR RESUMEN DE COMPRA"
        binding.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_up)
        val summaryToggleButton: LinearLayout = findViewById(R.id.summary_toggle_button)
        val layoutParamsS = summaryToggleButton.layoutParams as RelativeLayout.LayoutParams
        layoutParamsS.topMargin=0
        summaryToggleButton.layoutParams = layoutParamsS
    }

    /**
     * Keeps the enabled state and the background color in step: the action color when enabled,
     * light grey when disabled.
     */
    private fun toggleNextButton(enabled: Boolean) {
        binding.buttonSummaryNext.isEnabled = enabled
        if (enabled) {
            binding.buttonSummaryNext.setBackgroundResource(R.color.action)
        } else {
            binding.buttonSummaryNext.setBackgroundResource(R.color.lightGrey)
        }
    }

    ////////////////////// Fin de lógica de resumen orden de compra ///////////////////////

    private fun dialog_advertencia() {
        // Shows a cinema-specific image popin before the usual alert. The special_popins_4cinemas
        // setting holds a JSON array of objects with CinemaId and Popins, and the first PopinUrl
        // of the matching cinema is loaded with Glide. When no cinema matches, showAlertPopIn runs
        // directly. When the JSON fails to parse, the exception is printed and neither dialog
        // appears.
        val builder = AlertDialog.Builder(this)
        val v = layoutInflater.inflate(R.layout.dialog_advertencia,null)
        builder.setView(v)

        val img: ImageView = v.findViewById(R.id.img_advertencia)
        val btn: Button = v.findViewById(R.id.btn_close)

        val dlg = builder.create()
        var validate = false
        var link: String? = null
        try {
            val setting = CoreApplication.appContext.appSettings.findItem("special_popins_4cinemas")
            // A missing setting is read as an empty array, which matches no cinema.
            val jsonObject = setting?.value ?: "[]"

            val a = JSONArray(jsonObject)
            val cinemaId = transaction!!.cinemaId
            var i = 0
            while (i < a.length()) {
                val o = a.getJSONObject(i)
                if (o.getString("CinemaId") == cinemaId) {
                    val Popins = o.getJSONArray("Popins")
                    if (Popins.length() > 0) {
                        link = Popins.getJSONObject(0).getString("PopinUrl")
                        validate = true
                        break
                    }
                }
                i++
            }
            if (validate && link != null) {
                Glide.with(this)
                    .load(link)
                    .into(img)
            }
            if (!validate){
                showAlertPopIn(null,transaction!!.film?.name, null)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Closing the image dialog leads on to the usual alert, so when the image dialog shows,
        // the alert still appears once afterwards.
        btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dlg.dismiss()
                showAlertPopIn(null,transaction!!.film?.name, null)
            }
        })
        // The image dialog cannot be dismissed by back or an outside tap, so its close button is
        // the only way on to the alert.
        if (validate) {
            dlg.setCancelable(false);
            dlg.show();
        }
    }



    /**
     * The second order step, which runs only after a temporary id was stored. On success, it puts
     * the returned transaction into the shared container, may start device data collection, and
     * opens SeatsActivity with request code 11111, which onActivityResult matches. Collection
     * errors are only logged and do not stop navigation.
     */
    internal fun callOrderTickets() {
        CallWSOrderTickets(object : CallWSOrderTickets.OnOrderTickets {
            override fun onOrderTicketsSuccess(orderTransaction: Transaction?) {
                hideProgress()

                CoreApplication.appContext
                    .transactionContainer!!
                    .setTransaction(orderTransaction)
                // Iniciar Jalvafen device session ID
                try {


                    if (orderTransaction?.bitJalvafenRequired == true) {
                        val jalvafenMerchantId =
                            CoreApplication.appContext.appSettings.findItem("jalvafen_merchantId")
                        // A missing setting leaves the value null, and toString then gives the
                        // string "null" as merchant id.
                        val a=jalvafenMerchantId?.value
                        JalvafenSDK.merchantId = a.toString()
                        JalvafenSDK.setEnvironment(2)
                        deviceSessionID = orderTransaction.strJalvafenSessionId
                        // Collection needs a non-empty session id. The id stays in deviceSessionID
                        // so the permission callback can run collection again.
                        if (deviceSessionID != null && deviceSessionID!!.isNotEmpty()) {
                            JalvafenSDK.sessionId = deviceSessionID!!
                            JalvafenSDK.collectForSession(baseContext, { sessionId: String? ->
                                Log.d(
                                    "TAG",
                                    "Client success completed with sessionId $sessionId"
                                )
                                Log.d(
                                    "TAG",
                                    "DDC status is " + JalvafenSDK.collectionStatus
                                )
                            }, { sessionId, error ->
                                Log.d(
                                    "TAG",
                                    "Client failed with sessionId $sessionId, error=$error"
                                )
                                Log.d(
                                    "TAG",
                                    "DDC status is " + JalvafenSDK.collectionStatus
                                )
                            })
                        }
                    }
                }catch (e:Exception){
                    Log.e("Jalvafen","Error iniciando Jalvafen DDC", e)
                }

                Log.d("name films", transaction!!.film?.name.toString())
                val intent = Intent(this@TicketSelectorActivity, SeatsActivity::class.java)
                startActivityForResult(intent, 11111)
            }

            override fun onOrderTicketsError(error: String?) {
                hideProgress()
                showDialog(error, "Error en transacción")
            }
        }, this).execute(transaction)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d("MOVIE..", outState.toString())

        // Stores deviceSessionID in the outgoing Bundle under KEY_UUID.
        outState.putString(KEY_UUID, deviceSessionID)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {

        // Volver a recolectar información DDC después de obtener el permiso a través de este método de ciclo de vida
        if (deviceSessionID != null && deviceSessionID!!.isNotEmpty()) {
            // Runs for any request code and any grant result whenever a session id is known, and
            // this time uses the activity as context.
            JalvafenSDK.collectForSession(this, { sessionId: String? ->
                Log.d("TAG", "Client success completed with sessionId $sessionId")
                Log.d("TAG", "DDC status is " + JalvafenSDK.collectionStatus)
            }, { sessionId, error ->
                Log.d(
                    "TAG",
                    "client failed with sessionId $sessionId, error=$error"
                )
                Log.d("TAG", "DDC status is " + JalvafenSDK.collectionStatus)

            })
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the seat screen (11111) ending the transaction passes its result upward and closes
        // this screen. Other results leave the selection in place.
        if (requestCode == 11111 && resultCode == BaseActivity.RESULT_TRANSACTION_END) {
            setResult(resultCode)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Envía AddToCart para la compra de entradas antes de ir a SeatsActivity.
     *
     * @param step Paso del recorrido de compra.
     */
    private fun logTicketAddToCart(step: Int) {
        // Nothing is sent without a transaction or when the mapper yields no items. The value sums
        // the stored purchasePrice and service cost of entries with a positive purchaseQty. For
        // example, 1500 plus 200 is formatted from 1700.
        val tx = transaction ?: return
        val selection = ticketsSelection
        val items = AnalyticsOrderMapper.ticketBundles(tx, selection)
        if (items.isEmpty()) return
        val selectedTickets = selection.filter { it.purchaseQty > 0 }
        val totalCents = selectedTickets.sumOf { it.purchasePrice }
        val serviceCents = selectedTickets.sumOf { it.purchaseServiceCost }
        AnalyticsEvents.logAddToCart(
            analyticsTracker,
            CartEventParams(
                "ticket",
                formatCurrencyFromCents(totalCents + serviceCents),
                formatCurrencyFromCents(serviceCents),
                step,
                items,
            )
        )
    }

    /**
     * Envía AddToCart para la compra de membresía.
     *
     * @param step Paso del recorrido de compra.
     */
    private fun logMembershipAdd(step: Int) {
        val tx = transaction ?: return
        // Only sent when the mapper returns a membership payload. Its priceCents is the value, and
        // no service value is passed.
        val membership = AnalyticsOrderMapper.membershipPayload(tx) ?: return
        AnalyticsEvents.logAddToCart(
            analyticsTracker,
            CartEventParams(
                "ticket",
                formatCurrencyFromCents(membership.priceCents),
                null,
                step,
                listOf(membership.bundle),
            )
        )
    }

    /**
     * Screen section and name under which analytics record this activity.
     */
    override fun analyticsScreen() = AnalyticsScreen(
        "Cartelera",
        "Seleccionar entradas",
    )

    /**
     * Static selection state that outlives each activity instance. onCreate resets the type,
     * balance and total fields on entry.
     */
    companion object {
        /** Plataform: cinescandy mode */
        var cinesCandyBooleanPurchase:Boolean = false
        // Records the first accepted pick's type, with 0 meaning none. onCreate and summary row
        // removal clear it.
        @JvmField var selectedtype=0

        // Entry cost of the most recently picked option. Only a matching balance 9 or 5 changes
        // it.
        @JvmField var entradaSeleccionada=0
        // Point cost of the most recently picked option, taken from balance 1.
        @JvmField var puntoSeleccionado=0
        // Entry total of the current selection, recomputed by updateTicketsSummary.
        var currentSelectedEntrada=0
        // Point total of the current selection, recomputed by updateTicketsSummary and temporarily
        // raised by selection.
        var currentSelectedPoints=0
        @JvmField
        var ocultarDescripcion: Boolean? =null
        // Service total divided by 100, written on each summary rebuild.
        @JvmField
        var serviciosTicket=0
        var ingreso=false

    }

}
