/*
 * Builds the post-purchase summary screen from the transaction and member held on
 * CoreApplication.appContext. It fills the movie or candy-only header through MovieSummaryLayout,
 * lists ticket and candy lines with their money and point amounts, shows loyalty points earned,
 * the total and the pickup code, then logs a begin-checkout analytics event. Amounts, totals and
 * service charges come from static values read on PurchaseActivity, TicketSelectorActivity and
 * CandyActivity. Leaving through the back key or the account button sets the shared
 * transactionContainer to null, while the convert button reopens PurchaseActivity with the
 * "converting" extra.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.AnalyticsOrderMapper
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.CheckoutEventParams
import com.melvitec.cinemark.analytics.formatCurrencyFromCents
import com.melvitec.cinemark.databinding.ActivityTicketSummaryBinding
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.LoyaltyMemberData
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.MovieSummaryLayout

class TicketSummaryActivity : BaseActivity() {
    /**
     * Stays null if reading the container throws, so every later read goes through safe calls.
     */
    private var transaction: TransactionContainer? = null
    /**
     * Both this and userData are set only when appContext.member is non-null, which is also the
     * only case in which the points block runs.
     */
    private var loyaltyMemberData: LoyaltyMemberData? = null
    private var userData: Member? = null

    private lateinit var binding: ActivityTicketSummaryBinding

    override fun analyticsScreen() = AnalyticsScreen("Cartelera", "Resumen de compra")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val movieSummary: MovieSummaryLayout = findViewById(R.id.movie_summary)

        showActionBar()

        // Resolves the theme's action bar height in pixels, or 0 if the attribute is missing, so
        // the root can be padded to sit below the action bar.
        val typedValue = TypedValue()
        val actionBarHeight = if (this@TicketSummaryActivity.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        else 0


        binding.root.setPadding(0, actionBarHeight, 0, 0)

        // A failure here is only logged, and the screen still renders from a null transaction.
        try {
            transaction = CoreApplication.appContext.transactionContainer
        } catch ( e: Exception) {
            Log.e("ERROR", e.message ?: "Error obteniendo TransactionContainer")
        }

        if ( CoreApplication.appContext.member != null ) {
            loyaltyMemberData = CoreApplication.appContext.member!!.loyaltyData
            userData = CoreApplication.appContext.member

            // Points messages are shown only when bitLtyActivation is not true; a missing
            // transaction or flag counts as false.
            val bitLtyActivation : Boolean = (transaction?.transaction?.bitLtyActivation == true)
            if (!bitLtyActivation) {

                // A member without loyalty data (a BÁSICO member) starts from 0 points.
                val puntosAcumulador = (loyaltyMemberData?.points ?: 0) + PurchaseActivity.totalPesos
                // The earned-points message needs a non-zero purchase amount and loyalty data with
                // a non-zero maxPoints.
                if (PurchaseActivity.totalPesos != 0) {
                    if (loyaltyMemberData != null && loyaltyMemberData!!.maxPoints != 0) {
                        // With points 900, maxPoints 1000 and totalPesos 300, the sum 1200 reaches
                        // the cap and 100 is shown; with totalPesos 50 the sum is 950, so 50 is
                        // shown.
                        val puntosRestantes = loyaltyMemberData!!.maxPoints - loyaltyMemberData!!.points
                        // Reaching the cap only adds the points left up to the maximum
                        if (puntosAcumulador >= loyaltyMemberData!!.maxPoints) {
                            try {
                                binding.linearptsSumados.visibility = View.VISIBLE
                                val pesosFormateados =
                                    CinemaUtils.parsePrice(puntosRestantes, false, false)
                                val ptsString = "$pesosFormateados PUNTOS CINE FAN"
                                val span = "CON TU COMPRA SUMASTE: "
                                binding.ptsSumados.text = colorearTexto(span, ptsString)
                            } catch (e: Exception) {
                                Log.e("ERROR", "Error calculando puntos")
                            }
                        } else {
                            binding.linearptsSumados.visibility = View.VISIBLE
                            val pesosFormateados =
                                CinemaUtils.parsePrice(PurchaseActivity.totalPesos, false, false)
                            val ptsString = "$pesosFormateados PUNTOS CINE FAN"
                            val span = "CON TU COMPRA SUMASTE: "
                            binding.ptsSumados.text = colorearTexto(span, ptsString)
                        }
                    }
                }
                val userData = userData
                // For BÁSICO or STAFF members this replaces any message set above with "would have
                // added", and the figure shown is puntosAcumulador: current points plus
                // totalPesos.
                if (userData?.typeSocio == "BÁSICO" || userData?.typeSocio == "STAFF") {
                    binding.linearptsSumados.visibility = View.VISIBLE
                    val pesosFormateados =
                        CinemaUtils.parsePrice(puntosAcumulador, false, false)
                    val ptsString = "$pesosFormateados PUNTOS CINE FAN"
                    val span = "CON TU COMPRA HUBIESES SUMADO: "
                    binding.ptsSumados.text = colorearTexto(span, ptsString)
                }
            }
        }

        // Hides the convert button for booking-only or already-paid transactions; null flags count
        // as false.
        if ((transaction?.transaction?.bitBookOnly ?: false) || (transaction?.transaction?.bitPaid ?: false)) binding.buttonConvert.visibility = View.GONE

        val cinema: Cinema? = CoreApplication.appContext.getCinema(transaction?.transaction?.cinemaId.toString())
        val cinemaName: String? = cinema?.name
        val cinemaAddress = "( " + cinema?.address + " )"

        // A transaction with tickets gets the full film header; otherwise the candy-only header is
        // used and the ticket title is hidden.
        if (transaction?.transaction?.jsonTickets != null && transaction?.transaction?.jsonTickets?.size!! > 0) {

            // The film header takes a session time only when the date parses; a null datetime
            // passes null, and nothing is set without a film.
            val datetime = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG,
                transaction?.transaction?.dtmSessionDateTime.toString())
            val sessionTimeShort = datetime?.let { transaction?.transaction?.getOvernightAdvert(
                it
            ) }
            transaction?.film?.let { film ->
                movieSummary.setDataThankYouPage(film,
                    transaction?.transaction?.strMovieName,
                    cinemaName,
                    sessionTimeShort,
                    transaction?.getOvernightAdvert(),
                    cinemaAddress,
                    "Sala " + transaction?.transaction?.strScreenName
                )
            }
        } else {

            movieSummary.setCandyData(cinemaName, "", cinemaAddress)
            binding.summaryTitleTickets.visibility = View.GONE
            binding.summaryTicketsText.visibility = View.VISIBLE
        }

        val textTickets = mutableListOf<String>()
        transaction?.transaction?.jsonTickets?.forEach { ticket ->
            val qty = ticket?.qty ?: 0
            val priceCents = ticket?.price ?: 0
            val recogBalances = ticket?.recogBalances.orEmpty()

            // Balance types 4, 5 and 9 count as ticket points (ENT) and type 1 as candy points
            // (PTS); null balances add 0.
            val ticketPoints = recogBalances.sumOf {
                if (it == null) 0 else when (it.balanceTypeID) {
                    4, 5, 9 -> it.points
                    else -> 0
                }
            }

            val candyPoints = recogBalances.sumOf {
                if (it != null && it.balanceTypeID == 1) it.points else 0
            }

            // With qty 2, price 5000 and one type-4 balance of 1 point, the line reads "2 x title:
            // " plus parsePrice(10000, true) plus " + 1 ENT". When every part is zero,
            // parsePrice(0, true) is shown instead.
            val lineAmount = priceCents * qty
            val parts = mutableListOf<String>()

            if (lineAmount > 0) {
                parts.add(CinemaUtils.parsePrice(lineAmount, true))
            }
            if (ticketPoints > 0) {
                parts.add("$ticketPoints ENT")
            }
            if (candyPoints > 0) {
                parts.add("$candyPoints PTS")
            }

            val priceLabel = if (parts.isNotEmpty()) {
                parts.joinToString(" + ")
            } else {
                CinemaUtils.parsePrice(0, true)
            }

            textTickets.add("" + qty + " x " + ticket?.title + ": " + priceLabel )
            // Set on each pass with the same value, so the ticket service charge appears only if
            // there is at least one ticket.
            binding.summaryServiceTicketsText.text = "CARGO POR SERVICIO ENTRADAS: $" + TicketSelectorActivity.serviciosTicket
            binding.summaryServiceTicketsText.visibility = View.VISIBLE
        }
        binding.summaryTicketsText.text = textTickets.joinToString("\n")

        if (transaction?.transaction?.jsonCandys != null && transaction?.transaction?.jsonCandys?.size!! > 0) {
            val textCandys = mutableListOf<String>()
            // Candy prices are matched to jsonCandys by position. When candys is shorter,
            // getOrNull yields null, so nothing is subtracted for extras and none are listed.
            val candys = transaction?.candys.orEmpty()
            transaction?.transaction?.jsonCandys?.forEachIndexed { index, candy ->
                val qty = candy?.qty ?: 0
                // salePrice is used when it is positive, otherwise the regular price.
                val unitPriceCents = if ((candy?.salePrice ?: 0) > 0) candy?.salePrice ?: 0 else candy?.price ?: 0
                val candyData = candys.getOrNull(index)
                // Extras are listed on their own lines, so their cost is taken out of the base price
                val extrasUnitSum = candyData?.dataRecogida?.sumOf { extra ->
                    (extra?.optInt("indicador", 0) ?: 0) * (extra?.optInt("unitPrice", 0) ?: 0)
                } ?: 0
                // With a unit price of 3000 and one extra of indicador 2 at unitPrice 500, extras
                // sum to 1000 and the base is 2000, so qty 2 gives 4000. coerceAtLeast keeps the
                // base from going below zero when extras exceed the unit price.
                val baseUnitCents = (unitPriceCents - extrasUnitSum).coerceAtLeast(0)
                val baseLineAmount = qty * baseUnitCents

                val candyPoints = candy?.recogBalances.orEmpty().sumOf { balance ->
                    if (balance != null && balance.balanceTypeID == 1) balance.points else 0
                }

                val moneyLabel = if (baseLineAmount > 0) CinemaUtils.parsePrice(baseLineAmount, true) else ""
                val pointsLabel = if (candyPoints > 0) "$candyPoints pts" else ""
                // Joins money and points with " + " when both exist, and falls back to "$0" when
                // neither does.
                val priceLabel = when {
                    moneyLabel.isNotEmpty() && pointsLabel.isNotEmpty() -> "$moneyLabel + $pointsLabel"
                    moneyLabel.isNotEmpty() -> moneyLabel
                    pointsLabel.isNotEmpty() -> pointsLabel
                    else -> "$0"
                }

                textCandys.add("${candy?.qty} x ${candy?.title}: $priceLabel")
                if (candyData != null) {
                    val extras = buildExtrasDescription(candyData)
                    if (extras.isNotBlank()) {
                        // Each extras line is indented with "   - " under its candy line.
                        textCandys.add(extras.lines().joinToString(separator = "\n") { line -> "   - $line" })
                    }
                }
            }
                // The candy service charge is appended as the last candy line, and the separate
                // service view stays hidden.
                textCandys.add("CARGO POR SERVICIO CANDY: " + CinemaUtils.parsePrice(CandyActivity.serviciosCandyFinal, true))
            binding.summaryServiceCandysText.visibility = View.GONE
            binding.summaryCandysText.visibility = View.VISIBLE
            binding.summaryTitleCandy.visibility = View.VISIBLE
            binding.summaryCandysText.text = textCandys.joinToString("\n")
        }

        // An empty total string is displayed as $0.
        if (PurchaseActivity.total == "")
            binding.summaryTotal.text = "\n" + "TOTAL: " + "$0"
        else
            binding.summaryTotal.text = "\n" + "TOTAL: " + PurchaseActivity.total

        movieSummary.setPickupCode(transaction?.transaction?.strVistaBookingId)

        val orderedItems = mutableListOf<String>()

        transaction?.transaction?.jsonTickets?.forEach {
            orderedItems.add("${it?.qty} x ${it?.title}")
        }

        logBeginCheckout()

        // Opens PurchaseActivity in converting mode and finishes this screen right after launching
        // it.
        binding.buttonConvert.setOnClickListener {
            val purchaseIntent = Intent(this, PurchaseActivity::class.java)
            purchaseIntent.putExtra("converting", true)
            this.startActivityForResult(purchaseIntent, 11111)
            this.finish()
        }

        // Sets the shared transaction to null before opening the account screen, so it is not
        // shown again.
        binding.buttonAccount.setOnClickListener {
            CoreApplication.appContext.transactionContainer = null
            this.startActivity(Intent(this, AccountActivity::class.java))
            this.finish()
        }
    }

    /**
     * Lists only entries with a positive indicador and a non-empty strTitle, one per line, as "qty
     * x title (price)", where the price is qty times unitPrice. It returns an empty string when
     * nothing qualifies, which the caller checks with isNotBlank.
     */
    private fun buildExtrasDescription(price: Price): String {
        val entries = price.dataRecogida.orEmpty()
        if (entries.isEmpty()) return ""
        val builder = StringBuilder()
        entries.forEach { entry ->
            val qty = entry?.optInt("indicador", 0) ?: 0
            val title = entry?.optString("strTitle", "") ?: ""
            val unitCents = entry?.optInt("unitPrice", 0) ?: 0
            if (qty > 0 && title.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append("\n")
                builder.append("$qty x $title (${CinemaUtils.parsePrice(qty * unitCents, true)})")
            }
        }
        return builder.toString()
    }

    /**
     * The back key also sets the shared transaction to null and returns to MainActivity instead of
     * the previous screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        CoreApplication.appContext.transactionContainer = null
        this.startActivity(Intent(this, MainActivity::class.java))
        this.finish()
    }

    /**
     * Returns txtA in lightGrey followed by txtB in red_mi_cuenta; each span covers the whole of
     * its own part.
     */
    fun colorearTexto(txtA: String, txtB: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        val colorA = SpannableString(txtA)
        colorA.setSpan(ForegroundColorSpan(resources.getColor(R.color.lightGrey)), 0, txtA.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(colorA)

        val colorB = SpannableString(txtB)
        colorB.setSpan(ForegroundColorSpan(resources.getColor(R.color.red_mi_cuenta)), 0, txtB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(colorB)

        return builder
    }

    /**
     * Sends nothing when there is no transaction or the mapped item list is empty.
     */
    private fun logBeginCheckout() {
        val container = transaction ?: return
        val items =
            AnalyticsOrderMapper.ticketBundles(container, container.tickets.orEmpty()) +
                AnalyticsOrderMapper.candyBundles(container, container.candys.orEmpty())
        if (items.isEmpty()) return

        val ticketsTotal = container.tickets.orEmpty().sumOf { it.purchasePrice }
        val candyTotal = container.candys.orEmpty().sumOf { it.purchasePrice }
        // The service fee sums only ticket service costs, so candy service charges are not part of
        // the logged value.
        val serviceFee = container.tickets.orEmpty().sumOf { it.purchaseServiceCost }
        val subtotal = ticketsTotal + candyTotal

        // With tickets at 8000, candy at 3000 and a ticket service cost of 500, the value is
        // formatCurrencyFromCents(11500) and the fee is formatCurrencyFromCents(500).
        AnalyticsEvents.logBeginCheckout(
            analyticsTracker,
            CheckoutEventParams(
                "ticket",
                formatCurrencyFromCents(subtotal + serviceFee),
                formatCurrencyFromCents(serviceFee),
                items,
            ),
        )
    }
}
