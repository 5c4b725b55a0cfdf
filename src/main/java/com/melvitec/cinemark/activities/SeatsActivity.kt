/*
 * Drives the seat-selection step of a ticket purchase, working on the transaction container held
 * by the application object. onCreate adds up the prices, service charges, points and entries of
 * the chosen tickets into a summary, starts a countdown from the container's countdown time, and
 * requests the seat map through callData. The success callback of that request colors the screen,
 * loads the legend seat icons with Glide and hands the map data to drawMap. Pressing the next
 * button checks the selected seats, encodes them into a pipe-delimited string, logs an add-to-cart
 * analytics event and sends the seats through CallWSSetSeats, which opens CandyActivity on
 * success. Static selection state on TicketSelectorActivity, TicketsAdapter and TicketItemLayout
 * is shared with other screens and partly reset here.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.AnalyticsOrderMapper
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.CartEventParams
import com.melvitec.cinemark.analytics.formatCurrencyFromCents
import com.melvitec.cinemark.adapters.TicketsAdapter
import com.melvitec.cinemark.databinding.ActivitySeatsBinding
import com.melvitec.cinemark.model.MapData
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.FontButton
import com.melvitec.cinemark.views.TicketItemLayout
import com.melvitec.cinemark.webservices.CallWSOrderGetMap
import com.melvitec.cinemark.webservices.CallWSSetSeats

/**
 * Holds the running totals as mutable fields, filled once in onCreate and read again by
 * logSeatAddToCart when the seats are sent.
 */
class SeatsActivity : BaseActivity() {

    private lateinit var binding: ActivitySeatsBinding
    /**
     * Same object as the application's transactionContainer, assigned in onCreate before callData
     * runs, because callData and drawMap read it.
     */
    var transaction: TransactionContainer? = null
    /**
     * Running sum of purchasePrice over all tickets; with selectedService it forms the money part
     * of the summary and of the analytics value.
     */
    var selectedAmount: Int = 0
    /**
     * Running sum of purchaseServiceCost over all tickets, shown as the charges line and sent as
     * the analytics tax value.
     */
    var selectedService: Int = 0
    /**
     * Points total, filled only for type 5 tickets or when the shared cart name contains "PT".
     */
    var selectedPoints: Int = 0
    /**
     * Entries total, filled only for type 5 tickets or when the shared cart name contains "ENT".
     */
    var selectedEntrada: Int = 0
    /**
     * Countdown that updates the booking-time label; kept so it can be cancelled before a new one
     * starts and in onDestroy.
     */
    var timer: CountDownTimer? = null

    /**
     * Unit label written after the points amount in the summary; it stays a single space unless
     * some ticket counts points.
     */
    var cartNamePunto: String = " "
    /**
     * Unit label written after the entry count; type 5 uses a fixed label, other tickets take
     * TicketItemLayout.entradaStrName.
     */
    var cartNameEntrada: String? = " "

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView, and every later view access in this class
        // goes through it.
        binding = ActivitySeatsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val app = CoreApplication.getAppContext()
        val transactionContainer = app.transactionContainer

        // Without an active transaction there is nothing to price or seat, so a dialog is shown,
        // the activity finishes and the return stops the rest of onCreate.
        if (transactionContainer == null) {
            showDialog(
                "No hay transacción activa. Volvé a seleccionar la función.",
                "Error"
            )
            finish()
            return
        }

        // Assigned before callData because the map request reads the cinema id and temporary
        // transaction id from this field.
        transaction = transactionContainer
        // Only exceptions thrown while starting the map request land in this catch; the result
        // itself arrives later through the OnGetMap callbacks.
        try {
            callData(layoutInflater)
        } catch (e: Exception) {
            showDialog(
                "No se pudo cargar el mapa de butacas",
                "Error"
            )
            finish()
            return
        }

        try {
            // A null ticket list makes the !! below throw, which goes to the catch with the "no
            // ticket" dialog and leaves every total at zero.
            val tickets: MutableList<Price>? = transaction?.tickets
            for (i in tickets!!.indices) {
                val price = tickets[i]
                val view = LayoutInflater.from(this@SeatsActivity)
                    .inflate(R.layout.item_ticket_type, null, false) as TicketItemLayout

                view.setPrice(price)
                view.setItemIndex(i)
                // For type 5, purchasePointss[1] counts toward the points total and
                // purchasePointss[0] toward the ticket total.
                if (TicketSelectorActivity.selectedtype == 5) {
                    // The !! throws if either array slot is null; totals already added for earlier
                    // tickets stay, and the catch shows its dialog.
                    selectedPoints += price.purchasePointss[1]!!
                    cartNamePunto = "PTS"
                    selectedEntrada += price.purchasePointss[0]!!
                    cartNameEntrada = "ENT CFB"
                } else if (TicketItemLayout.globalStrCartName != null) {
                    if (TicketItemLayout.globalStrCartName!!.contains("PT")) {
                        selectedPoints += price.purchasePoints
                        cartNamePunto = "PTS"
                    }
                    if (TicketItemLayout.globalStrCartName!!.contains("ENT")) {
                        selectedEntrada += price.purchasePoints
                        cartNameEntrada = TicketItemLayout.entradaStrName
                    }
                }
                // Money amounts are added for every ticket, whatever its type.
                selectedAmount += price.purchasePrice
                // Both branches give the running sum because the field starts at zero; service
                // costs 500 and 700 give 500, then 1200.
                selectedService =
                    if (selectedService != 0)(selectedService + price.purchaseServiceCost)
                    else price.purchaseServiceCost
            }
        } catch (ex: Exception) {
            showDialog("No seleccionó ticket.", "Error")
        }

        // Builds the total text as the formatted money sum, then entries, then points, joined by "
        // + ". With amount 1000, service 200, 2 entries and no points it reads parsePrice(1200,
        // true) + " + 2 " + cartNameEntrada.
        val summarySb = StringBuffer()
        if (selectedAmount > 0 || selectedService > 0) {
            summarySb.append(CinemaUtils.parsePrice(selectedAmount + selectedService, true))
        }
        if (selectedEntrada > 0 || selectedPoints > 0) {
            if (selectedAmount > 0 || selectedService > 0) {
                summarySb.append(" + ")
            }
            if (selectedEntrada > 0) {
                summarySb.append("$selectedEntrada $cartNameEntrada")
            }
            if (selectedPoints > 0) {
                if (selectedEntrada > 0) {
                    summarySb.append(" + ")
                }
                summarySb.append(CinemaUtils.parsePrice(selectedPoints, false, false) + " " + cartNamePunto)
            }
        }

        // When no points or entries were counted, the matching shared selection values and
        // clickable flags are cleared.
        if (selectedPoints == 0) {
            TicketSelectorActivity.puntoSeleccionado = 0
            TicketsAdapter.isRegularButtonClickables = false
        }
        if (selectedEntrada == 0) {
            TicketSelectorActivity.entradaSeleccionada = 0
            TicketsAdapter.isRegularButtonClickable = false
        }

        // Cleared after the loop so the next pass through this screen does not reuse the cart name
        // read above.
        TicketItemLayout.globalStrCartName = null

        binding.summarySubtotal.text = CinemaUtils.parsePrice(selectedAmount, true)
        binding.summaryCargos.text = CinemaUtils.parsePrice(selectedService, true)
        // An empty builder means every total is zero, so the literal "$0" is shown instead of a
        // blank label.
        if (summarySb.toString().isEmpty()) {
            binding.summaryTotal.text = "$0"
        } else {
            binding.summaryTotal.text = summarySb.toString()
        }

        // The !! throws if the application object holds no member.
        val member = app.member!!
        binding.ticketsLabelUserGreeting.text = "HOLA " + member.firstName + ","

        // initCountdown runs first so countdownTime is set before the remaining milliseconds are
        // derived from it.
        transactionContainer.initCountdown()
        val remainingCountdown = CinemaUtils.getRemainingCountdown(transactionContainer.countdownTime)
        // Any earlier timer is cancelled so only one keeps writing the label.
        timer?.cancel()
        // Ticks once per second; each tick formats the milliseconds left into the booking-time
        // label.
        val countdownTimer: CountDownTimer = object : CountDownTimer(remainingCountdown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.ticketsBookingTime.text = CinemaUtils.formatCountdownTime(millisUntilFinished)
            }

            override fun onFinish() {

            }
        }
        countdownTimer.start()
        timer = countdownTimer

        // Next button: validates the map, encodes the chosen seats, logs analytics and sends the
        // seats; each failing check shows a dialog and returns without a request.
        findViewById<FontButton>(R.id.button_summary_next).setOnClickListener {
            try {
                // When the map's validateSelection returns false, a warning is shown and nothing
                // is sent.
                if (binding.seatsMaps.validateSelection().not()) {
                    showDialog(
                        "No puede seleccionar butacas y dejar un asiento vacío " +
                                "en medio de las mismas.",
                        "Atención"
                    )
                    return@setOnClickListener
                }

                // Null seats and seats without an encoded tuple are skipped, so seatTuples can be
                // shorter than selectedSeats.
                val seatTuples = ArrayList<String?>()
                val selectedSeats = binding.seatsMaps.selectedSeats
                for (seat in selectedSeats) {
                    if (seat != null) {
                        val tupleStr = seat.encodedSeatTuple
                        if (tupleStr != null) {
                            seatTuples.add(tupleStr)
                        }
                    }
                }

                val selectedSeatsSize = seatTuples.size
                // Fewer usable tuples than the map's seatsToSelect stops the flow with an error
                // dialog.
                if (selectedSeatsSize < binding.seatsMaps.seatsToSelect) {
                    showDialog(
                        "Debe seleccionar todas las butacas.",
                        "Error"
                    )
                    return@setOnClickListener
                }

                // Seats payload: |count|tuple1|tuple2|...|
                val seats = "|$selectedSeatsSize|" + TextUtils.join("|", seatTuples) + "|"
                // Logged before the request goes out, so the event is recorded even if setting the
                // seats then fails.
                logSeatAddToCart()
                CallWSSetSeats(object : CallWSSetSeats.OnSetSeats {
                    override fun onSetSeatsSuccess(transaction: Transaction?) {
                        // The returned transaction replaces the one inside the application
                        // container, so later screens read what the server sent back.
                        CoreApplication.getAppContext().transactionContainer?.transaction =
                            transaction
                        val i = Intent(this@SeatsActivity, CandyActivity::class.java)
                            .putExtra("IS_ORDER", true)
                            .putExtra("entrada", "")
                        // Request code 11111 is the one onActivityResult checks to pass an ended
                        // transaction back up.
                        startActivityForResult(i, 11111)
                    }

                    override fun onSetSeatsError(error: String?) {
                        // The error text is shown and the user stays on the map and can press next
                        // again.
                        showDialog(error, "Error")
                    }
                }).execute(transactionContainer.cinemaId, transactionContainer.transIdTemp, seats)
            } catch (e: Exception) {
                // Exceptions raised while building the request are only printed; no dialog appears
                // and the screen stays as it is.
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick writes to the binding after the activity is destroyed.
        timer?.cancel()
    }

    /**
     * Starts the map request; on success it applies the configured colors, loads each legend icon
     * with a bundled fallback, and only then draws the map through drawMap.
     */
    private fun callData(inflater: LayoutInflater) {
        val call: CallWSOrderGetMap = CallWSOrderGetMap(object : CallWSOrderGetMap.OnGetMap {
            override fun onGetMapSuccess(mapData: MapData?) {


                val bgRaw = mapData?.customSeatsItem?.strBackgroundColor
                // The trimmed color gets a "#" prefix only when it is exactly 6 or 8 characters
                // and lacks one; "FF0000" becomes "#FF0000", while "red" is passed as is. Any
                // parse failure yields null.
                val bgColor =                        bgRaw?.let {
                        val sanitized = it.trim()
                        runCatching {
                                Color.parseColor(
                                    if (sanitized.startsWith("#") || (sanitized.length != 6 && sanitized.length != 8))
                                        sanitized
                                    else "#$sanitized"
                                )
                            }
                            .getOrNull()
                    }
                        ?: ContextCompat.getColor(baseContext, android.R.color.transparent)

                binding.legendContainer.setBackgroundColor(bgColor)

                // The main layouts use the raw, untrimmed value: blank or missing gives white,
                // otherwise "#" is added if absent, and a value that still fails to parse, such as
                // " FF0000" becoming "# FF0000", also gives white.
                val hex = bgRaw
                if (hex.isNullOrBlank()) {
                    binding.relativePrincipal.setBackgroundColor(Color.WHITE)
                    binding.linear.setBackgroundColor(Color.WHITE)
                } else {
                    val safe = if (hex.startsWith("#")) hex else "#$hex"
                    try {
                        binding.relativePrincipal.setBackgroundColor(
                            Color.parseColor(safe)
                        )
                        binding.linear.setBackgroundColor(
                            Color.parseColor(safe)
                        )
                    } catch (e: IllegalArgumentException) {
                        binding.relativePrincipal.setBackgroundColor(Color.WHITE)
                        binding.linear.setBackgroundColor(Color.WHITE)
                    }
                }

                // Every "dev-" is removed from each icon URL before loading; a null URL makes
                // Glide fail the request, which ends in the bundled fallback drawable.
                val url = mapData?.customSeatsItem?.strBlockedSeat
                    ?.replace("dev-", "")

                Glide.with(baseContext)
                    .load(url)
                    .error(R.drawable.seat_6)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true marks the failure as handled, so the target does not
                            // receive the error drawable and the fallback is set here directly.
                            binding.strBlockedSeat.setBackgroundResource(R.drawable.seat_6)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets the loaded drawable pass on to the CustomTarget
                            // below.
                            return false
                        }
                    })
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            // The icon is used as the view background rather than as an image
                            // source.
                            binding.strBlockedSeat.background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // When Glide clears the request, the bundled drawable is put back so
                            // the legend never stays without an icon.
                            binding.strBlockedSeat.setBackgroundResource(R.drawable.seat_6)
                        }
                    })
                val urlDiscapacidad = mapData?.customSeatsItem?.strWheelchairSeat
                    ?.replace("dev-", "")

                // Wheelchair seat icon, loaded with the same listener and target pattern as the
                // blocked seat icon.
                Glide.with(baseContext)
                    .load(urlDiscapacidad)
                    .error(R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.strWheelchairSeat.setBackgroundResource(R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            binding.strWheelchairSeat.background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.strWheelchairSeat.setBackgroundResource(R.drawable.butacas_sobrepeso_discapacidad_butaca_discapacitados)
                        }
                    })

                val urlObesidad = mapData?.customSeatsItem?.strWideSeat
                    ?.replace("dev-", "")

                // Wide seat icon, shown on the view named strBlockedSeatObesidad, with its own
                // bundled fallback.
                Glide.with(baseContext)
                    .load(urlObesidad)
                    .error(R.drawable.butacas_sobrepeso_discapacidad_no_disponible)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.strBlockedSeatObesidad.setBackgroundResource(R.drawable.butacas_sobrepeso_discapacidad_no_disponible)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            binding.strBlockedSeatObesidad.background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.strBlockedSeatObesidad.setBackgroundResource(R.drawable.butacas_sobrepeso_discapacidad_no_disponible)
                        }
                    })


                val urlSelctedSeat = mapData?.customSeatsItem?.strSelectedSeat
                    ?.replace("dev-", "")

                // Selected seat icon for the legend, falling back to seat_5.
                Glide.with(baseContext)
                    .load(urlSelctedSeat)
                    .error(R.drawable.seat_5)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.selected.setBackgroundResource(R.drawable.seat_5)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            binding.selected.background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.selected.setBackgroundResource(R.drawable.seat_5)
                        }
                    })


                val urlAvailableSeat = mapData?.customSeatsItem?.strAvailableSeat
                    ?.replace("dev-", "")

                // Available seat icon for the legend, falling back to seat_0.
                Glide.with(baseContext)
                    .load(urlAvailableSeat)
                    .error(R.drawable.seat_0)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.available.setBackgroundResource(R.drawable.seat_0)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            binding.available.background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.available.setBackgroundResource(R.drawable.seat_0)
                        }
                    })


                val urlNonAvailableSeat = mapData?.customSeatsItem?.strNonAvailableSeat
                    ?.replace("dev-", "")

                // Non-available seat icon for the legend, falling back to seat_1.
                Glide.with(baseContext)
                    .load(urlNonAvailableSeat)
                    .error(R.drawable.seat_1)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.seatsNoDisponible.setBackgroundResource(R.drawable.seat_1)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    })
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            binding.seatsNoDisponible.background = resource
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            binding.seatsNoDisponible.setBackgroundResource(R.drawable.seat_1)
                        }
                    })

                // The seat map shares the legend's parsed color, including the transparent
                // fallback.
                binding.seatsMaps.setBackgroundColor(bgColor)
                // Keep the default legend color when the configured one can't be parsed
                runCatching { Color.parseColor(mapData?.customSeatsItem?.strFontColorContainer) }
                    .onSuccess { binding.textSeatsLegend.setTextColor(it) }

                // Drawn last, after all colors and icon requests are set up.
                drawMap(mapData, inflater)
            }

            override fun onGetMapError(error: String?) {
                // On failure only a dialog appears; no map is drawn and the screen stays open.
                showDialog(error, "Error")
            }
        })

        // With a null transaction both arguments are passed as null.
        call.execute(transaction?.cinemaId, transaction?.transIdTemp)
    }

    private fun drawMap(mapData: MapData?, inflater: LayoutInflater) {
        // feature is set before init so the map already knows it while building; it is 0 when
        // there is no transaction.
        binding.seatsMaps.feature = if (transaction != null) transaction!!.isFeature else 0
        binding.seatsMaps.init(mapData, inflater)
    }

    /**
     * Sends the add-to-cart event for the tickets, with the seat labels as item variant. It
     * returns silently when the transaction, its tickets or the seat labels are missing, or when
     * no items result. The value sums selectedAmount, selectedService and the membership price,
     * all in cents: 1000 + 200 + 300 gives 1500.
     */
    private fun logSeatAddToCart() {
        val trx = transaction ?: return
        val tickets = trx.tickets ?: return
        if (tickets.isEmpty()) return
        val seatVariant = formatSeatVariant() ?: return
        val ticketItems = AnalyticsOrderMapper.ticketBundles(trx, tickets) { _, _, builder ->
            builder.setItemVariant(seatVariant)
        }.toMutableList()
        val membershipPayload = AnalyticsOrderMapper.membershipPayload(trx)
        // The membership item, when present, is added after the ticket items.
        membershipPayload?.bundle?.let { ticketItems.add(it) }
        if (ticketItems.isEmpty()) return
        val totalCents = selectedAmount + selectedService + (membershipPayload?.priceCents ?: 0)
        AnalyticsEvents.logAddToCart(
            analyticsTracker,
            CartEventParams(
                "ticket",
                formatCurrencyFromCents(totalCents),
                formatCurrencyFromCents(selectedService),
                2,
                ticketItems,
            ),
        )
    }

    /**
     * Joins labels of the selected seats with commas, each label being the row id followed by the
     * seat number. Row "F" with seats 7 and 8 gives "F7,F8". When seatNumber is 0 or less,
     * realSeatNumber is used, and a failure reading it gives an empty part. Blank labels are
     * dropped, and null is returned when no label is left.
     */
    private fun formatSeatVariant(): String? {
        val selectedSeats = binding.seatsMaps.selectedSeats
        if (selectedSeats.isEmpty()) return null
        val labels = selectedSeats.mapNotNull { seat ->
            if (seat == null) return@mapNotNull null
            val row = seat.gridSeatRowId?.takeIf { it.isNotBlank() }.orEmpty()
            val seatNumber = seat.seatNumber.takeIf { it > 0 }?.toString()
                ?: runCatching { seat.realSeatNumber }.getOrNull().orEmpty()
            (row + seatNumber).takeIf { it.isNotBlank() }
        }
        return labels.takeIf { it.isNotEmpty() }?.joinToString(separator = ",")
    }

    /**
     * Screen section and name reported to analytics for this activity.
     */
    override fun analyticsScreen(): AnalyticsScreen {
        return AnalyticsScreen(
            "Cartelera",
            "Seleccionar asientos",
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an ended-transaction result from the CandyActivity request is passed up through
        // setResult before this screen closes too; other results leave it open.
        if (requestCode == 11111 && resultCode == RESULT_TRANSACTION_END) {
            setResult(resultCode)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
