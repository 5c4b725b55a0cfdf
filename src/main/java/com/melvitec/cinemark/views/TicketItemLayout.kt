/*
 * A horizontal row view that shows one cart price entry: a wrapping name line with the quantity
 * and any gift extras, a price label, and minus and plus buttons. setPrice stores the Price and
 * runs update, which matches the price's buy options against the loyalty balance types held in app
 * settings to build the total text and the quantity. update also writes its results into companion
 * fields that every instance shares. The click handlers change purchaseQty on the same Price, tell
 * the listener, then run update again; plus first checks per-operation limits against the host
 * activity's current selection.
 */
package com.melvitec.cinemark.views

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.activities.CandyActivity
import com.melvitec.cinemark.activities.TicketSelectorActivity
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.SettingItem
import com.melvitec.cinemark.utils.CinemaUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All four constructors end in init, so a row built in code and a row inflated from XML get the
 * same children and start hidden.
 */
class TicketItemLayout : LinearLayout {

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { init(context) }

    // ====== Listener ======
    interface OnTicketItemListener {
        /**
         * Called after a plus or minus click that leaves a positive quantity, with the new
         * purchaseQty and the index given to setItemIndex.
         */
        fun onTicketQuantityChanged(newQuantity: Int, position: Int)
        /**
         * Called instead of onTicketQuantityChanged when a minus click brings purchaseQty to zero
         * or below; the row does not update itself afterwards.
         */
        fun onTicketItemRemove(position: Int)
    }

    companion object {
        /**
         * The companion fields are shared by every row and readable from other classes, so with
         * several rows on screen they hold whatever the most recent update call wrote.
         */
        @JvmField var globalStrCartName: String? = null
        var entrada: String? = null
        @JvmField var entradaStrName: String? = null
        var valorpts: String? = null
        /**
         * totalArriba is overwritten on every update, even with an empty total, whereas
         * totalArribas changes only when a type 2 or type 5 label is built.
         */
        var totalArriba: String = ""
        var totalArribas: String = ""
    }

    /**
     * Holds the last intBalanceTypeId parsed during update as an Int; resultadoJsonObject holds
     * the same id as a string.
     */
    private var resultadoStrName = 0
    private var resultadoJsonObject: String? = null

    // ====== UI ======
    private var ticketName: FontTextView? = null
    private var ticketPrice: FontTextView? = null
    private var buttonMinus: ImageButton? = null
    private var buttonPlus: ImageButton? = null

    // ====== Estado ======
    private var itemIndex = 0
    private var listener: OnTicketItemListener? = null
    private var price: Price? = null

    private var context: Context? = null
    /**
     * Only the field that matches the host activity is set. onPlusClick dereferences
     * ticketSelectorActivity for prices with a null strMCode and candyActivity for all others, so
     * the host must be the matching activity type.
     */
    private var ticketSelectorActivity: TicketSelectorActivity? = null
    private var candyActivity: CandyActivity? = null

    /**
     * Converts dp to pixels and rounds half up, e.g. dp(15) at density 1.5 gives 22.5 + 0.5 = 23.
     */
    private fun dp(x: Int) = (x * resources.displayMetrics.density + .5f).toInt()

    /**
     * Children are added in order name, price, minus, plus, and that order is their left-to-right
     * order in the horizontal row.
     */
    private fun init(context: Context) {
        this.context = context
        if (context is TicketSelectorActivity) {
            this.ticketSelectorActivity = context
        } else if (context is CandyActivity) {
            this.candyActivity = context
        }

        orientation = HORIZONTAL
        setGravity(Gravity.CENTER_VERTICAL)

        setBackgroundResource(R.drawable.background_bottom_line)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // ===== Root: paddings =====
        setPadding(0, dp(8), 20, dp(5))

        // ===== NOMBRE (crece en múltiples líneas) =====
        ticketName = FontTextView(this.context!!).apply {
            // A zero width with weight 1 gives the name all the space the price and buttons leave
            // over, which pushes those to the right edge.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = dp(15)
                marginEnd = dp(5)
            }
            gravity = Gravity.CENTER_VERTICAL

            // múltiples líneas: NO single-line, NO ellipsize
            setSingleLine(false)
            // Unlimited lines let the quantity-and-title line and the gift lines that update joins
            // with "\n" all show in full.
            maxLines = Int.MAX_VALUE
            ellipsize = null
        }
        addView(ticketName)

        // ===== PRECIO =====
        ticketPrice = FontTextView(this.context!!).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = dp(8)
            }
        }
        addView(ticketPrice)

        // ===== (-) =====
        buttonMinus = ImageButton(this.context).apply {
            layoutParams = LayoutParams(dp(30), dp(30)).apply {
                // This margin of 15 and the padding below are raw pixels, not dp.
                marginEnd = 15
            }
            setPadding(0, 0, 5, 0)
            background = null
            setImageResource(R.mipmap.btn_minus_black)
        }
        addView(buttonMinus)

        // ===== (+) =====
        buttonPlus = ImageButton(this.context).apply {
            layoutParams = LayoutParams(dp(30), dp(30))
            background = null
            setImageResource(R.mipmap.btn_plus_black)
        }
        addView(buttonPlus)

        // refs
        this.ticketName = ticketName
        this.ticketPrice = ticketPrice
        this.buttonMinus = buttonMinus
        this.buttonPlus = buttonPlus

        // listeners
        buttonMinus?.setOnClickListener { onMinusClick(it) }
        buttonPlus?.setOnClickListener { onPlusClick(it) }

        // Hidden until update decides there is something to show; no code in the class sets the
        // row back to GONE.
        visibility = GONE
    }

    fun setItemIndex(position: Int) {
        itemIndex = position
    }

    fun setOnTicketItemListener(listener: OnTicketItemListener) {
        this.listener = listener
    }

    /**
     * Must be called before either button is clicked, because both handlers dereference price with
     * !!.
     */
    fun setPrice(p: Price) {
        this.price = p
        update()
    }

    fun disableEdit() {
        buttonMinus!!.visibility = GONE
        buttonPlus!!.visibility = GONE
    }

    /**
     * Only plus is disabled, so in this mode the quantity can still drop and the row can still be
     * removed.
     */
    fun setVoucherMode() {
        buttonPlus!!.isEnabled = false
    }

    /**
     * Rebuilds the total text and the quantity from scratch. Every option is checked against every
     * balance type entry, and each match overwrites qty and total, so the last match wins.
     */
    private fun update() {
        val settings = CoreApplication.getAppContext().getAppSettings()
        val keys: MutableList<SettingItem> = java.util.ArrayList()

        // If reading the settings throws, keys stays empty. Every option is then skipped, total
        // stays "" and qty stays 0.
        try {
            val listado: List<Any> = settings.getSettings()
            for (elemento in listado) {
                val item = elemento as SettingItem
                if (item.name == "loyalty_balance_types") {
                    keys.add(item)
                }
            }
        } catch (e: java.lang.Exception) {
        }

        var qty = 0
        var total = ""

        for (option in price!!.getBuyOptions()) {
            try {
                // With no matching setting there is nothing to match against, so the option is
                // skipped.
                val key = keys.getOrNull(0) ?: continue
                val resultado = key.value

                // The setting value must be a JSON array of objects carrying intBalanceTypeId and
                // strCartName. A JSONException abandons the current option only, but a non-numeric
                // id throws NumberFormatException from toInt, which propagates out of update.
                val jsonArraybalanceid = JSONArray(resultado)

                var i = 0
                val len = jsonArraybalanceid.length()
                while (i < len) {
                    val resultadoJsonObjectQR = jsonArraybalanceid.getJSONObject(i)
                    val resultadotype = resultadoJsonObjectQR.getString("intBalanceTypeId")
                    resultadoStrName = resultadotype.toInt()
                    resultadoJsonObject = resultadoJsonObjectQR.getString("intBalanceTypeId")

                    // Entries with an id of zero or below are ignored for every purchase type.
                    if (resultadoStrName > 0) {
                        // Type 3 is priced in money only and does not depend on which balance
                        // entry is current. For example, value 5000, buttonQty 2 and purchaseQty 3
                        // give parsePrice(30000, true); with ticketsQty 0, qty falls back to
                        // buttonQty, here 2.
                        if (price!!.getPurchaseType() == 3 && option.getType() == 3) {
                            total = CinemaUtils.parsePrice(option.getValue() * option.getButtonQty() * price!!.getPurchaseQty(), true)
                            qty = price!!.getTicketsQty() * option.getButtonQty()
                            if (qty == 0) qty = option.getButtonQty()
                        } else if (price!!.getPurchaseType() == 1 && option.getType() == 1) {
                            if (option.getLstBalances()!![0].intBalanceId == resultadoStrName) {
                                globalStrCartName = resultadoJsonObjectQR.getString("strCartName")
                                total = CinemaUtils.parsePrice(option.getLstBalances()!![0].points * price!!.getPurchaseQty(), false, false) + " " + globalStrCartName
                                qty = price!!.getTicketsQty() * option.getButtonQty()
                                entradaStrName = globalStrCartName
                                entrada = CinemaUtils.parsePrice(option.getLstBalances()!![0].points * price!!.getPurchaseQty(), false, false) + " " + globalStrCartName
                            }
                            if (qty == 0) qty = option.getButtonQty()
                        } else if (price!!.getPurchaseType() == 2 && option.getType() == 2) {
                            if (option.getLstBalances()!![0].intBalanceId == resultadoStrName) {
                                globalStrCartName = resultadoJsonObjectQR.getString("strCartName")
                                entradaStrName = globalStrCartName
                                total = " " + CinemaUtils.parsePrice(option.value * option.buttonQty * price!!.getPurchaseQty(), true) + " + " + CinemaUtils.parsePrice(option.getLstBalances()!![0].points * price!!.getPurchaseQty(), false, false) + " " + globalStrCartName
                                totalArribas = total
                                qty = price!!.getTicketsQty() * option.getButtonQty()
                            } else if (option.getLstBalances()!![0].points == 0) {
                                total = " " + CinemaUtils.parsePrice(option.value * option.buttonQty * price!!.getPurchaseQty(), true)
                                qty = price!!.getTicketsQty() * option.getButtonQty()
                            }
                            if (qty == 0) qty = option.getButtonQty()
                        } else if (price!!.getPurchaseType() == 5 && option.getType() == 5) {
                            if (option.getLstBalances()!![0].intBalanceId == resultadoStrName) {
                                val intArrayPoints = IntArray(2)
                                intArrayPoints[0] = option.getLstBalances()!![0].points
                                intArrayPoints[1] = option.getLstBalances()!![1].points

                                try {
                                    var a = ""
                                    var b = ""
                                    // The name comes from the matched balance entry.
                                    globalStrCartName = resultadoJsonObjectQR.getString("strCartName")
                                    a = globalStrCartName!!
                                    b = ("ENTRADA CINE ") + ("FAN BLACK")
                                    // A cart name containing that text is replaced with the short
                                    // label " ENT CFB". For example, points [2, 500] with
                                    // purchaseQty 2 give "4 ENT CFB + 1000 PTS".
                                    if (a.contains(b)) {
                                        b = " " + ("ENT") + (" CFB")
                                        globalStrCartName = b
                                    }
                                    // When the second balance is 0, total keeps whatever an
                                    // earlier match set. valorpts stores the unmultiplied
                                    // second-balance points.
                                    if (intArrayPoints[1] != 0) {
                                        total = ("" + intArrayPoints[0] * price!!.getPurchaseQty()) + globalStrCartName + " + " + ("" + intArrayPoints[1] * price!!.getPurchaseQty()) + " PTS"
                                        totalArribas = total
                                        valorpts = "" + intArrayPoints[1]
                                    }
                                } catch (e: Exception) {
                                }
                                qty = price!!.getTicketsQty() * option.getButtonQty()
                            }
                            if (qty == 0) qty = option.getButtonQty()
                        }
                    }
                    i++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val subtotal: java.lang.StringBuilder = java.lang.StringBuilder()
        // The name line starts with purchaseQty × qty. For example, purchaseQty 2 and qty 3 give
        // "6 Title", and when nothing matched, qty 0 gives "0 Title".
        subtotal.append(price!!.getPurchaseQty() * qty)

        val nombre: java.lang.StringBuilder = java.lang.StringBuilder(subtotal.toString())
        nombre.append(" ")
        nombre.append(price!!.getTitle())

        totalArriba = total

        // agregar regalos debajo del nombre
        val regalosStr = buildExtrasLabel(price!!)
        val nombreConExtras = if (regalosStr.isNotBlank()) {
            nombre.toString() + "\n" + regalosStr
        } else {
            nombre.toString()
        }

        ticketName!!.setText(nombreConExtras)
        ticketPrice!!.setText(total)

        // visible sólo con código 1251 o si hay precio
        if (price!!.getHOCode() == "1251") {
            visibility = View.VISIBLE
        } else {
            val t = ticketPrice?.text?.toString()
            if (t != null && t.trim { it <= ' ' }.isNotEmpty()) {
                visibility = View.VISIBLE
            }
        }
    }
    /**
     * Groups the price's gift entries by strTitle into one line each, in first-seen order. Entries
     * that are not JSONObjects, that have an indicador of 0 or below, or that have an empty title
     * are skipped; an object nested under "nameValuePairs" is read instead of its wrapper. The
     * unit price is taken from unitPrice, then intPrice, then 0. For example, "Pop" with indicador
     * 1 and then indicador 2, both at 3000, gives "3 Pop (parsePrice(9000))". Totals of 0 drop the
     * parentheses.
     */
    private fun buildExtrasLabel(price: Price): String {
        val giftList = price.getDataRecogida()
        if (giftList.isEmpty()) return ""

        // key = nombre producto, value = (cantidad total, importe total)
        val agg = LinkedHashMap<String, Pair<Int, Int>>()

        for (any in giftList) {
            (any as? JSONObject)?.let { obj ->
                // Soporta tanto {..} directo como {"nameValuePairs":{..}}
                val data = if (obj.has("nameValuePairs")) obj.optJSONObject("nameValuePairs") else obj
                if (data == null) return@let

                val ind = data.optInt("indicador", 0)
                val name = data.optString("strTitle", "")
                val price = data.optInt("unitPrice", data.optInt("intPrice", 0))

                if (ind > 0 && name.isNotEmpty()) {
                    val prev = agg[name]
                    val newQty = (prev?.first ?: 0) + ind
                    val newTotal = (prev?.second ?: 0) + (ind * price)
                    agg[name] = newQty to newTotal
                }
            }
        }

        if (agg.isEmpty()) return ""

        return agg.entries.joinToString("\n") { (name, pair) ->
            val (qty, total) = pair
            if (total > 0) {
                "$qty $name (${CinemaUtils.parsePrice(total, true, true)})"
            } else {
                "$qty $name"
            }
        }
    }

    /**
     * Decrements before checking, so reaching 0 removes the item and skips update. Otherwise the
     * listener is notified and any exception from update is only logged. A listener must be set
     * beforehand.
     */
    fun onMinusClick(v: View) {
        price!!.purchaseQty = price!!.getPurchaseQty() - 1

        if (price!!.getPurchaseQty() <= 0) {
            listener!!.onTicketItemRemove(itemIndex)
        } else {
            listener!!.onTicketQuantityChanged(price!!.getPurchaseQty(), itemIndex)

            try {
                update()
            } catch (e: java.lang.Exception) {
                Log.e("Fix", "Volver a intentarlo")
            }
        }
    }

    fun onPlusClick(v: View) {
        // Empty or zero limit strings fall back to 6 tickets and 7 candies. A non-numeric string
        // makes toInt throw.
        var stringMaxTickets = CoreApplication.get_order_max_tickets(CoreApplication.getAppContext())
        if (stringMaxTickets == "") {
            stringMaxTickets = "6"
        }

        var maxTickets = stringMaxTickets.toInt()
        if (maxTickets == 0) {
            maxTickets = 6
        }

        var stringMaxCandys = CoreApplication.get_order_max_candys(CoreApplication.getAppContext())
        if (stringMaxCandys == "") {
            stringMaxCandys = "7"
        }

        var maxCandys = stringMaxCandys.toInt()
        if (maxCandys == 0) {
            maxCandys = 7
        }


        // A null strMCode marks a ticket, which is counted against ticketSelectorActivity;
        // anything else is counted as a candy against candyActivity.
        if (price!!.strMCode == null) {



            Log.e("price.getStrMCode", "" + price!!.strMCode)

            var totalTicketsSelection = 0
            var i = 0
            // Each selected ticket counts as countedTicketsQty × first-option buttonQty ×
            // purchaseQty, and this price's buttonQty is then added as the prospective increase.
            // For example, two entries of 1 × 1 × 2 sum to 4, and adding 1 gives 5, which is
            // within a limit of 6.
            while (i < ticketSelectorActivity!!.ticketsSelection!!.size) {
                totalTicketsSelection += ticketSelectorActivity!!.ticketsSelection!!.get(i).countedTicketsQty *
                        ticketSelectorActivity!!.ticketsSelection!!.get(i).buyOptions[0].buttonQty *
                        ticketSelectorActivity!!.ticketsSelection!!.get(i).purchaseQty
                i++
            }


            totalTicketsSelection += price!!.getBuyOptions()[0].buttonQty

            if (totalTicketsSelection > maxTickets) {
                ticketName!!.text = ticketName!!.text
                ticketPrice!!.text = ticketPrice!!.text
                showDialog("LA SELECCIÓN SUPERA LA CANTIDAD DE ENTRADAS DISPONIBLES. EL MÁXIMO ES DE " + maxTickets + " ENTRADAS POR OPERACIÓN.", "Error")
            } else {
                // The per-item cap is maxQty divided by buttonQty using integer division. For
                // example, maxQty 10 and buttonQty 4 allow 2, so at purchaseQty 2 the limit dialog
                // appears. A buttonQty of 0 throws ArithmeticException.
                if (price!!.getBuyOptions()[0].getMaxQty() / price!!.getBuyOptions()[0].getButtonQty() > price!!.getPurchaseQty()) {
                    price!!.setPurchaseQty(price!!.getPurchaseQty() + 1)

                    listener!!.onTicketQuantityChanged(price!!.getPurchaseQty(), itemIndex)

                    try {
                        update()
                    } catch (e: java.lang.Exception) {
                        Log.e("Fix", "Volver a intentarlo")
                    }
                } else {
                    showDialog("Has alcanzado el límite de compra para este ticket-", "Atención")
                }
            }
        } else {


                var totalCandysSelection = 0
                var i = 0
                // The candy total has no countedTicketsQty factor, and its over-limit message
                // reuses the ticket wording.
                while (i < candyActivity!!.candysSelection!!.size) {
                    totalCandysSelection += candyActivity!!.candysSelection!!.get(i).buyOptions[0].buttonQty *
                            candyActivity!!.candysSelection!!.get(i).purchaseQty
                    i++
                }

                totalCandysSelection += price!!.getBuyOptions()[0].buttonQty

                if (totalCandysSelection > maxCandys) {
                    ticketName!!.text = ticketName!!.text
                    ticketPrice!!.text = ticketPrice!!.text
                    showDialog("LA SELECCIÓN SUPERA LA CANTIDAD DE ENTRADAS DISPONIBLES. EL MÁXIMO ES DE " + maxCandys + " ENTRADAS POR OPERACIÓN.", "Error")
                } else {
                    if (price!!.getBuyOptions()[0].getMaxQty() / price!!.getBuyOptions()[0].getButtonQty() > price!!.getPurchaseQty()) {
                        price!!.setPurchaseQty(price!!.getPurchaseQty() + 1)

                        listener!!.onTicketQuantityChanged(price!!.getPurchaseQty(), itemIndex)

                        try {
                            update()
                        } catch (e: java.lang.Exception) {
                            Log.e("Fix", "Volver a intentarlo")
                        }
                    } else {
                        showDialog("Has alcanzado el límite de compra para este producto", "Atención")
                    }
                }
        }
    }

    /**
     * Shows a light device-default alert whose OK button only dismisses it. A BadTokenException,
     * raised when the host window can no longer show dialogs, is printed rather than allowed to
     * crash the click.
     */
    fun showDialog(message: String?, title: String?) {
        val context = getContext()
        val dialogBuilder = AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        dialogBuilder.setMessage(message)
        dialogBuilder.setTitle(title)
        dialogBuilder.setPositiveButton(
            "OK"
        ) { dialog: DialogInterface?, which: Int -> }
        try {
            dialogBuilder.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }
}
