/*
 * Shows a list of purchase-history transactions as RecyclerView rows and sends row button taps
 * back out. onCreateViewHolder gives each HistoryViewHolder a click object. That object sends
 * QR/buy and revoke taps to OnHistoryItemAction, and it handles invoice and credit-note taps
 * itself: it asks CallWSGetReceipUrl for a URL and queues the PDF with DownloadManager.
 * onBindViewHolder builds the row text from the transaction's tickets, candys and merchandising.
 * It adds up money, ENT balances and points across all three into one TOTAL line, pricing candy
 * options through candyOptionsMap. Every bind resets the visibility and button state it touches,
 * because rows are recycled.
 */
package com.melvitec.cinemark.adapters

import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.activities.AccountActivity
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.JsonCandy
import com.melvitec.cinemark.model.Options
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.FontButton
import com.melvitec.cinemark.views.FontTextView
import com.melvitec.cinemark.webservices.CallWSGetReceipUrl
import java.util.Date

/**
 * Adapter over a mutable transaction list. Positions passed to adapterListener index into this
 * same list, so a caller can pass them to getTransaction.
 */
class HistoryAdapter(
    var context: Context,
    var transaction: ArrayList<Transaction>,
    var adapterListener: OnHistoryItemAction,
    // Map clave: optionItemId
    private val candyOptionsMap: Map<String, AccountActivity.CandyOptionInfo>
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {


    /**
     * Returns the transaction at pos. It uses plain ArrayList indexing, so a position outside the
     * list throws IndexOutOfBoundsException.
     */
    fun getTransaction(pos: Int): Transaction {
        return transaction[pos]
    }

    /**
     * Inflates item_history and wires the holder to one click object per holder. The click
     * handlers read transaction[pos] at tap time rather than at bind time, so they act on whatever
     * the list holds when the button is pressed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false)
        val click = object : OnViewHolderItemClick {
            override fun onActionButtonClick(pos: Int) {
                val item = transaction[pos]

                // Paid transactions (bitPaid true) open the QR flow. A false or null bitPaid is
                // routed to the buy flow.
                if (item.bitPaid == true) {
                    adapterListener.onItemQrClick(pos)
                } else {
                    adapterListener.onItemBuyClick(pos)
                }
            }

            override fun onCancelButtonClick(pos: Int) {
                // A null intConcValueinCents or intOrderValueinCents counts as 0.
                val orderValue = (transaction[pos].intOrderValueinCents ?: 0) + (transaction[pos].intConcValueinCents ?: 0)

                // Money revocation needs a positive combined value and intPaymentType equal to 0.
                // For example, order 5000 with conc null and payment type 0 gives 5000, so
                // onItemRevocarClick is called. A zero total, any other payment type or a null
                // payment type falls to the points revocation.
                if (orderValue > 0 &&
                    (transaction[pos].intPaymentType?.equals(0) == true)
                ) {
                    adapterListener.onItemRevocarClick(pos)
                } else {
                    adapterListener.onItemRevocarPtsClick(pos)
                }
            }

            override fun onDownloadFactura(pos: Int, type: String) {
                val transactionItem = transaction[pos]

                // The credit-note receipt is requested only when the transaction has status 3 and
                // the tapped button passed "NotaCredito". A "Factura" tap always requests the
                // regular receipt.
                val notaCredito: Boolean = transactionItem.intStatus?.equals(3) == true && type.equals("NotaCredito")
                // With a null cinemaId no request is made and the tap does nothing.
                transactionItem.cinemaId?.let { cinemaId ->

                    CallWSGetReceipUrl(
                        cinemaId,
                        transactionItem.orderId,
                        notaCredito,
                        object : CallWSGetReceipUrl.OnGetReceipUrl {
                            // Runs when the web service returns a URL. A null or empty URL is only
                            // logged; no download or toast follows.
                            override fun onReceipUrlSuccess(receipUrl: String?) {
                                // Verificar si receiptUrl es válido
                                if (!receipUrl.isNullOrEmpty()) {
                                    try {
                                        // Convertir la cadena en un Uri
                                        val downloadUri = Uri.parse(receipUrl)
                                        // The file name joins the button type and the order id.
                                        // For example, "Factura" and order 123 save as
                                        // Factura123.pdf in the public Downloads directory, and a
                                        // notification stays visible once the download completes.
                                        val request = DownloadManager.Request(downloadUri)

                                        // Nombre del archivo: tipo + número de orden
                                        val fileName = "$type${transactionItem.orderId}.pdf"

                                        // Configurar la solicitud
                                        request.apply {
                                            setTitle(fileName)
                                            setDescription("Descargando archivo...")
                                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                                        }

                                        // Obtener el servicio de descarga
                                        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                                        if (manager != null) {
                                            // The toast is shown just before enqueue. If building
                                            // the request or enqueue throws, the catch shows an
                                            // error toast after it.
                                            Toast.makeText(context, "Descarga iniciada...", Toast.LENGTH_SHORT).show()
                                            manager.enqueue(request)
                                        } else {
                                            Log.e("Error", "DownloadManager no disponible.")
                                        }
                                    } catch (e: Exception) {
                                        Log.e("Error", "Error al iniciar la descarga: ${e.message}", e)
                                        Toast.makeText(context, "Error al iniciar la descarga.", Toast.LENGTH_LONG).show()
                                    }
                                } else {
                                    Log.e("Error", "La URL del recibo es nula o está vacía.")
                                }
                            }

                            // Errors from the receipt-URL call are only logged. The user sees no
                            // message.
                            override fun onReceipUrlError(errorMessage: String?) {
                                Log.e("Error", errorMessage ?: "Error desconocido")
                            }
                        }
                    ).execute()

                }
            }

        }


        return HistoryViewHolder(view, click)
    }

    // Helper: genera descripción de opciones para un JsonCandy usando el map (id -> title,price)
    private fun buildCandyOptionsDescription(candy: JsonCandy?): String {
        if (candy == null) return ""
        val options: List<Options?>? = candy.options
        if (options.isNullOrEmpty()) return ""

        val parts = mutableListOf<String>()
        for (opt in options) {
            if (opt == null) continue

            // qty preferido (si viene) o indicador; si no hay, 0
            val qty = when {
                // Quantity takes qty when it is positive, otherwise indicador when positive,
                // otherwise 0. The same rule is repeated in onBindViewHolder's option pricing, so
                // the two must stay in step.
                opt.qty != null && opt.qty!! > 0 -> opt.qty!!
                opt.indicador > 0 -> opt.indicador
                else -> 0
            }

            // Buscar info por optionItemId
            val optionItemId = opt.optionItemId
            if (optionItemId == null) {
                // opción sin id: saltar
                continue
            }

            // An id missing from candyOptionsMap still produces a line, showing the raw id instead
            // of a title and no price.
            val info = candyOptionsMap[optionItemId]
            if (info == null) {
                // fallback: mostrar el id con qty
                parts.add("${qty} x Opción ${optionItemId}")
                continue
            }

            val priceCents = info.priceInCents
            val priceText = CinemaUtils.parsePrice(priceCents, true)
            parts.add("${qty} x ${info.title} ($priceText)")
        }

        return parts.joinToString("\n")
    }

    /**
     * Fills one history row. Money is summed in whole units in ticketsCount, serviceCount and
     * ingressCount, ENT balances in total, and points in starsCount. The three sections can each
     * add to these before the TOTAL line is built.
     */
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // Alternates row backgrounds: even positions use background and odd positions use
        // lightGrey.
        if (position % 2 == 0) {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        } else {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGrey))
        }

        // These accumulators are local, so each bind starts its totals from zero.
        val trans: Transaction = transaction[position]
        holder.title.text = trans.strMovieName

        var ticketsCount = 0
        var starsCount = 0L
        var serviceCount = 0
        var candysText = ""
        var total = 0
        var ingressCount = 0

        try{
            // The !! throws when no cinema matches cinemaId. The catch at the end of this block
            // prints the exception, the cinema and ticket text are skipped, and binding goes on
            // with candys.
            val cinema: Cinema = CoreApplication.appContext.getCinema(trans.cinemaId.toString())!!

            val cinemaName = cinema.name

            holder.cinema.text = if (trans.strScreenName == null) cinemaName else ("$cinemaName, sala ${trans.strScreenName}")

            // lineasTickets has one slot per list entry. Null entries leave their slot empty, and
            // filterNotNull drops those slots when the text is joined.
            val jsonTickets = trans.jsonTickets

            // una posición por ticket
            val lineasTickets: Array<String?> = Array(jsonTickets?.size ?: 0) { null }
            var index = 0

        // A null or empty list hides the tickets block, so a recycled row shows none of the
        // previous row's.
        holder.Titel_ENTRADAS.visibility = View.GONE
        holder.tickets.visibility = View.GONE
        if (jsonTickets != null) {
            if (jsonTickets.size > 0) {
                holder.Titel_ENTRADAS.visibility = View.VISIBLE
                holder.tickets.visibility = View.VISIBLE
            }
        }


        if (jsonTickets != null) {
            for (t in jsonTickets) {
                if (t == null) continue
                // Counts seats as the non-empty tokens of the space-separated seats string. For
                // example, "F5 F6" gives 2, and a null string gives 0.
                val i = t.seats?.split(" ")?.count { it.isNotEmpty() } ?: 0 // conteo de asientos ignorando espacios vacíos
                val n = t.price
                val n2 = t.qty
                val n3 = t.serviceCharge
                val iArray = t.recogBalances ?: emptyList()
                var txtCandy = 0
                for (conteo in iArray) {
                    // ENT value sums the points of balance types 4, 5 and 9. Type 1 points are
                    // summed separately below as loyalty points.
                    txtCandy += if (conteo != null && (conteo.balanceTypeID == 4 || conteo.balanceTypeID == 5 || conteo.balanceTypeID == 9)) {
                        conteo.points
                    } else {
                        0
                    }
                }
                var points = 0
                for (ts in iArray) {
                    points += if (ts != null && ts.balanceTypeID == 1) {
                        ts.points
                    } else {
                        0
                    }
                }
                // ENT and points are multiplied by ticket quantity. For example, 2 ENT with qty 3
                // adds 6 to total.
                total += txtCandy * n2
                if (points > 0) {
                    starsCount += points.toLong() * n2
                }
                if (n > 0) {
                    // Integer division is done per ticket line, so cents are truncated line by
                    // line. For example, price 1550 and qty 3 give 4650 / 100 = 46.
                    ticketsCount += (n * n2) / 100
                }
                // The service charge is scaled by seat count, not qty. For example, 2 seats with a
                // charge of 150 give 300 / 100 = 3.
                serviceCount += (i * n3) / 100

                    val aTickets: MutableList<String?> = mutableListOf()
                    if (n > 0) {
                        aTickets.add(CinemaUtils.parsePrice(n, true))
                    }
                    if (txtCandy > 0) {
                        aTickets.add("$txtCandy ENT")
                    }
                    if (points > 0) {
                        aTickets.add("$points PTS")
                    }
                    val priceTickets: String = if (aTickets.isNotEmpty()) aTickets.joinToString(" + ") else "$0"
                    // Each ticket line reads "qty x title (price + N ENT + N PTS - seats)". A part
                    // is included only when it is positive, and "$0" is used when there are none.
                    lineasTickets[index++] = "" + t.qty + " x " + t.title + " (" + priceTickets + " - " + t.seats + ")"
            }
        }
            val bubble = TextUtils.join("\n", lineasTickets.filterNotNull())

            // The ticket service charge is appended as an extra line only when it is non-zero.
            holder.tickets.text = if (serviceCount != 0) {
                "$bubble\nCARGO POR SERVICIO ENTRADAS: $$serviceCount"
            } else {
                bubble
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

        // The candy views are hidden first and shown only for a non-empty list, so a recycled row
        // does not keep a previous candy block.
        val jsonCandys = trans.jsonCandys
        holder.candys.visibility = View.GONE
        holder.candysTitle.visibility = View.GONE
        if (jsonCandys != null) {
            if (jsonCandys.size > 0) {
                holder.candys.visibility = View.VISIBLE
                holder.candysTitle.visibility = View.VISIBLE

                // Candy-only purchases have no movie name, so the title falls back to a fixed
                // label. Merchandising below can replace it again.
                if (trans.strMovieName == null) {
                    holder.title.text = "COMPRA CANDY"
                }
                val aCandy: MutableList<String> = mutableListOf()
                var j = 0
                for (c in jsonCandys) {
                    if (c == null) continue
                    // This is the candy booking fee in whole units. It is reassigned, not added,
                    // for each candy, so the fee counts once in finalTotal whatever the number of
                    // items.
                    ingressCount = if (trans.intBFeeConcValueinCents != null) {
                        trans.intBFeeConcValueinCents!! / 100
                    } else {
                        0
                    }
                    val n = c.price // precio total del item (en centavos)
                    j = c.qty
                    val iArray = c.recogBalances ?: emptyList()
                    // f sums only type 1 (loyalty point) balances of the candy. Unlike tickets,
                    // candy ENT types are not counted here.
                    var f = 0.0
                    for (b in iArray) {
                        f += if (b != null && b.balanceTypeID == 1) {
                            b.points
                        } else {
                            0
                        }
                    }
                    // Calcular precio total de las opciones (en centavos) usando el candyOptionsMap
                    var totalOptionsPrice = 0
                    val opts = c.options
                    if (opts != null) {
                        for (opt in opts) {
                            if (opt == null) continue
                            val optQty = when {
                                opt.qty != null && opt.qty!! > 0 -> opt.qty!!
                                opt.indicador > 0 -> opt.indicador
                                else -> 0
                            }
                            val oid = opt.optionItemId ?: continue
                            val info = candyOptionsMap[oid]
                            // An option id missing from the map adds nothing to the options price.
                            val priceOpt = info?.priceInCents ?: 0
                            totalOptionsPrice += (priceOpt * optQty)
                        }
                    }
                    // Precio base (sin opciones)
                    val basePrice = (n - totalOptionsPrice).coerceAtLeast(0)

                    // Construir etiqueta de precio
                    val priceText = when {
                        // Picks the label by whether money, points or both are positive. When
                        // neither is positive the label is "$0".
                        basePrice > 0 && f == 0.0 -> CinemaUtils.parsePrice(basePrice, true)
                        f > 0 && basePrice == 0 -> "${f.toLong()} puntos"
                        basePrice > 0 && f > 0 -> "${CinemaUtils.parsePrice(basePrice, true)} + ${f.toLong()} puntos"
                        else -> "$0"
                    }

                    aCandy.add("${c.qty} x ${c.title} ($priceText)")

                    // Añadir options debajo si existen
                    val optionsDesc = buildCandyOptionsDescription(c)
                    if (optionsDesc.isNotBlank()) {
                        // cada opción en su propia línea, prefijo para encolumnar
                        val formattedOpts = optionsDesc.lines().joinToString("\n") { o -> "   - $o" }
                        aCandy.add(formattedOpts)
                    }

                    if (n > 0) {
                        // Candy cents are multiplied by quantity, then divided by 100. For example,
                        // price 1550 and qty 2 give 3100 / 100 = 31.
                        ticketsCount += (n * c.qty) / 100
                    }
                    if (f > 0) {
                        starsCount += f.toLong() * j
                    }
                }



                candysText = aCandy.joinToString("\n")

                // Appends the candy booking fee, formatted from its cents, only when it is
                // positive.
                if (trans.intBFeeConcValueinCents != null && trans.intBFeeConcValueinCents!! > 0) {
                    val strBFee = CinemaUtils.parsePrice(trans.intBFeeConcValueinCents!!, true, true)
                    candysText += "\nCARGO POR SERVICIO CANDY: $strBFee"
                }

                holder.candys.text = candysText
            }
        }

            // Merchandising views are reset to hidden on every bind and shown only for a non-empty
            // list.
            holder.merchadisingTitle.visibility = View.GONE
            holder.merchandising.visibility = View.GONE
            val jsonMerchandisings = trans.jsonMerchandisings
            if (jsonMerchandisings != null) {
                if (jsonMerchandisings.size > 0) {
                    holder.merchadisingTitle.visibility = View.VISIBLE
                    holder.merchandising.visibility = View.VISIBLE

                    if (trans.strMovieName == null) {
                        holder.title.text = "COMPRA MERCHANDISING"
                    }
                    val aMerch: MutableList<String> = mutableListOf()
                    var j = 0
                    for (m in jsonMerchandisings) {
                        if (m == null) continue
                        val n = m.getPrice()
                        j = m.getQty()
                        val f: Double = m.getPoints().toDouble()

                        // The label shows money when the price is positive and points only when
                        // there is no price. Points still go into starsCount below even when the
                        // label shows only the money.
                        val priceText = when {
                            n > 0 -> CinemaUtils.parsePrice(n, true, true)
                            f > 0 -> "${f.toLong()} puntos"
                            else -> "$0"
                        }

                        aMerch.add("${m.getQty()} x ${m.getTitle()} ($priceText)")
                        if (n > 0) {
                            ticketsCount += (n * j) / 100
                        }
                        if (f > 0) {
                            starsCount += f.toLong() * j
                        }
                    }

                    holder.merchandising.text = aMerch.joinToString("\n")
                }
            }
            val customReceiptNumber = trans.strCustomReceiptNumber
            // The receipt number is shown only when it is non-null, non-empty and not "0".
            // Otherwise both its views are hidden.
            if (customReceiptNumber != null && customReceiptNumber.isNotEmpty() && trans.strCustomReceiptNumber != "0") {
                holder.numeroTicketTitle.visibility = View.VISIBLE
                holder.numeroTickets.visibility = View.VISIBLE
                holder.numeroTickets.text = trans.strCustomReceiptNumber
            } else {
                holder.numeroTicketTitle.visibility = View.GONE
                holder.numeroTickets.visibility = View.GONE
            }

            // Combines the whole-unit money sums. For example, 46 from tickets, 3 in service and 2
            // in candy fee give 51. ENT and points are shown as separate " + " parts.
            val finalTotal = ticketsCount + serviceCount + ingressCount
            val aTotal: MutableList<String> = mutableListOf()
            if (finalTotal > 0) {
                aTotal.add(CinemaUtils.parsePrice(finalTotal, true, false))
            }
            if (total > 0) {
                aTotal.add("$total ENT CFB")
            }
            if (starsCount > 0L) {
                // starsCount is narrowed to Int before being formatted, so a sum above Int range
                // would wrap.
                aTotal.add("${CinemaUtils.parsePrice(starsCount.toInt(), false, false)} PTS")
            }
            // Writes candysText again here. For rows without candys it is still empty, which
            // clears the hidden view.
            holder.candys.text = candysText
            holder.total.text = if (aTotal.isNotEmpty()) {
                "\nTOTAL: ${aTotal.joinToString(" + ")}"
            } else {
                ""
            }
            holder.codigo.text = trans.strVistaBookingId

            // The session time is parsed with the long date format and reformatted for display.
            val parseDate: Date = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, trans.dtmSessionDateTime.toString())
            val formatDate: String = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_SESSION, parseDate)
            holder.date.text = formatDate

            // These are the default button states for a row. They are set on every bind so that
            // changes from a previously bound revoked row do not carry over.
            holder.cancelButton.visibility = View.VISIBLE
            holder.cancelButton.text = "REVOCAR"
            holder.cancelButton.isEnabled = true
            holder.cancelButton.textSize = 10f
            holder.cancelButton.setBackgroundColor(Color.parseColor("#EFE854"))
            holder.notaCredito.visibility = View.GONE

            // Fijarse si la compra está revocada
            val revocation = trans.revocation
            // A revocable revocation that is marked to show keeps the default enabled "REVOCAR"
            // button alongside the QR button.
            if (revocation != null && revocation.isRevocable && revocation.toShow) { // revocable y visible
                if (revocation != null && revocation.isRevocable) { // la compra se puede revocar
                    holder.cancelButton.visibility = View.VISIBLE
                    holder.qrButton.visibility = View.VISIBLE
                } else {
                    holder.qrButton.visibility = View.INVISIBLE
                    holder.cancelButton.visibility = View.VISIBLE
                    holder.cancelButton.text = "COMPRA REVOCADA"
                    holder.cancelButton.isEnabled = false
                    holder.cancelButton.textSize = 13f
                    holder.cancelButton.setBackgroundColor(999999)
                }
            } else {
                // Without a showable revocation the cancel button stays visible but disabled.
                // Status 3 then switches it to the grey revoked look and shows the credit-note
                // button.
                holder.cancelButton.visibility = View.VISIBLE
                holder.cancelButton.isEnabled = false
                holder.qrButton.visibility = View.VISIBLE
                holder.notaCredito.visibility = View.GONE


                if (trans.intStatus?.equals(3) == true) {
                    holder.qrButton.visibility = View.INVISIBLE
                    holder.cancelButton.text = "COMPRA REVOCADA"
                    holder.cancelButton.isEnabled = false
                    holder.cancelButton.visibility = View.VISIBLE
                    holder.cancelButton.textSize = 13f
                    holder.cancelButton.setBackgroundColor(Color.parseColor("#999999"))

                    holder.notaCredito.visibility = View.VISIBLE
                    holder.verFactura.visibility = View.VISIBLE
                }
            }

            // An order value of exactly 0 hides both document buttons. A null or non-zero value
            // shows the invoice button, and the credit-note button keeps the visibility set above.
            if (trans.intOrderValueinCents != null && trans.intOrderValueinCents!!.toLong() == 0L)

            {
                holder.notaCredito.visibility = View.GONE
                holder.verFactura.visibility = View.GONE
            } else {
                holder.verFactura.visibility = View.VISIBLE
            }

        }

        /**
         * Uses each transaction's transIdTemp as the RecyclerView item id.
         */
        override fun getItemId(i: Int): Long {
            return transaction[i].transIdTemp
        }

        override fun getItemCount(): Int {
            return transaction.size
        }

        /**
         * Looks up each row view once. Each button forwards the holder's current adapterPosition
         * to the adapter's click object, and the two document buttons differ only by the type
         * string they pass.
         */
        class HistoryViewHolder(itemView: View, private val listener: OnViewHolderItemClick) : RecyclerView.ViewHolder(itemView) {
            var title: FontTextView = itemView.findViewById(R.id.item_title)
            var date: FontTextView = itemView.findViewById(R.id.item_date)
            var cinema: FontTextView = itemView.findViewById(R.id.item_cinema)
            var tickets: FontTextView = itemView.findViewById(R.id.item_tickets)
            /**
             * These two fields are never looked up from the layout and stay null unless assigned
             * elsewhere.
             */
            var ticketsService: FontTextView? = null
            var candyService: FontTextView? = null
            var total: FontTextView = itemView.findViewById(R.id.item_candys_total)
            var codigo: FontTextView = itemView.findViewById(R.id.item_code)
            var view: RelativeLayout = itemView.findViewById(R.id.item_history_view)
            var qrButton: FontButton = itemView.findViewById(R.id.button_qr)
            var cancelButton: Button = itemView.findViewById(R.id.button_cancel)
            var numeroTicketTitle: FontTextView = itemView.findViewById(R.id.numero_ticket_txt)
            var numeroTickets: FontTextView = itemView.findViewById(R.id.numero_ticket)
            var candysTitle: FontTextView = itemView.findViewById(R.id.item_candys_title)
            var candys: FontTextView = itemView.findViewById(R.id.item_candys)
            var merchadisingTitle: FontTextView = itemView.findViewById(R.id.item_merchandising_title)
            var merchandising: FontTextView = itemView.findViewById(R.id.item_merchandising)
            var verFactura: Button = itemView.findViewById(R.id.ver_factura)
            var notaCredito: Button = itemView.findViewById(R.id.nota_credito)
            var Titel_ENTRADAS: FontTextView = itemView.findViewById(R.id.title_entradas)

            init {
                // A tap while an update is pending (NO_POSITION) is ignored.
                qrButton.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onActionButtonClick(adapterPosition) }
                cancelButton.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onCancelButtonClick(adapterPosition) }
                verFactura.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onDownloadFactura(adapterPosition,"Factura") }
                notaCredito.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) listener.onDownloadFactura(adapterPosition,"NotaCredito") }
            }
        }

        /**
         * Callbacks to the owning screen. Each receives a position into the adapter's transaction
         * list.
         */
        interface OnHistoryItemAction {
            fun onItemQrClick(pos: Int)
            fun onItemBuyClick(pos: Int)
            fun onItemRevocarClick(pos: Int)
            fun onItemRevocarPtsClick(pos: Int)
        }

        /**
         * Internal bridge from holder buttons to the adapter. onDownloadFactura's type is
         * "Factura" or "NotaCredito" and becomes the prefix of the downloaded file name.
         */
        interface OnViewHolderItemClick {
            fun onActionButtonClick(pos: Int)
            fun onCancelButtonClick(pos: Int)
            fun onDownloadFactura(pos: Int, type: String)

        }
    }
