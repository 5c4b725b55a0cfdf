/*
 * Binds a list of Price entries into RecyclerView rows, each with a title, an expandable
 * description, an image and up to four price buttons built from the entry's buyOptions.
 * onBindViewHolder first clears a recycled TicketViewHolder with resetTypes. It then fills the
 * button for each buy option of type 3, 1, 2 or 5 through setReg, setPts, setRegPts or setPtsEnt,
 * taking balance-type names from the JSON in the app's "loyalty_balance_types" setting. A button
 * is highlighted when selectedIds holds the price's code joined by "-" to that option type. Clicks
 * go from the holder to adapterListener, which passes the Price and option to the listener given
 * to setListener and updates the shared companion puntoSeleccionadoCandy.
 */
package com.melvitec.cinemark.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.activities.TicketSelectorActivity
import com.melvitec.cinemark.model.BuyOption
import com.melvitec.cinemark.model.LstBalances
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.SettingItem
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.FontButton
import com.melvitec.cinemark.views.FontTextView
import com.melvitec.cinemark.views.TicketItemLayout
import com.melvitec.cinemark.views.TicketPicker
import org.json.JSONArray
import org.json.JSONException

/**
 * The puntoSeleccionadoCandy constructor argument is copied into the companion field by init.
 * Creating a new adapter therefore replaces the value that every other instance and holder reads.
 */
class TicketsAdapter(var context: Context, var prices: ArrayList<Price>, puntoSeleccionadoCandy: Int) :
    RecyclerView.Adapter<TicketsAdapter.TicketViewHolder>() {

    /**
     * adapterListener dereferences this with !!, so it must be set through setListener before any
     * ticket button is clicked.
     */
    private var listener: TicketPicker.OnTicketPickerSelected? = null
    /**
     * Stays -1 until the listener accepts a click, that is, returns true from onTicketSelected.
     */
    private var selectedIndex: Int = -1
    /**
     * Keys have the form code-type. For hoCode "100" and a type 2 option the key is "100-2". A
     * row's button is drawn highlighted when its key is in this list.
     */
    private var selectedIds: ArrayList<String> = ArrayList()
    /**
     * Read once when the adapter is built. onBindViewHolder dereferences it with !!, so a null
     * member throws inside the bind and is caught by its outer catch.
     */
    var userData: Member? = CoreApplication.getAppContext().member
    /**
     * Overwritten with each settings entry's intBalanceTypeId while onBindViewHolder walks the
     * JSON. Only type 5 compares balances against it.
     */
    private  var resultadoStrName:Int=0

    companion object {
        @JvmField var isRegularButtonClickable: Boolean = false
        @JvmField var isRegularButtonClickables: Boolean = false
        /**
         * The string form of the current settings entry's intBalanceTypeId. Types 1 and 2 compare
         * it, after toInt, with the option's first balance id.
         */
        private var resultadoJsonObject: String? = null
        var foundz: Boolean = false
        /**
         * Shared points value. The points and money-plus-points buttons send it with their clicks,
         * and adapterListener hands it to the listener.
         */
        var puntoSeleccionadoCandy: Int = 0;
    }

    init {
    // The constructor parameter shadows the companion field inside init, so the qualified name is
    // needed to assign the field.
    TicketsAdapter.puntoSeleccionadoCandy = puntoSeleccionadoCandy;
    }

    fun setListener(listener: TicketPicker.OnTicketPickerSelected) {
        this.listener = listener
    }

    /**
     * Takes the points of the first balance whose intBalanceId is 1, then stops. Because forEach
     * is inline, the return leaves this whole method, not just the lambda. Balances with ids 5
     * then 1 (300 points) set the value to 300. A null buyOption, a null list or no id 1 leaves
     * the value unchanged.
     */
    private fun updatePuntoSeleccionadoCandy(buyOption: BuyOption?) {
        buyOption?.lstBalances?.forEach { balance ->
            if (balance != null && balance.intBalanceId == 1 ) {
                puntoSeleccionadoCandy = balance.points
                return
            }

        }
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it later show on the
     * next bind. Every row is rebound because any row's highlight may change.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectedIds(selectedIds: ArrayList<String>) {
        this.selectedIds = selectedIds
        notifyDataSetChanged()
    }
 /**
  * A single object shared by every holder this adapter creates. option is the type of the button
  * pressed: 3 from priceReg, 2 from priceRegPts, 1 from pricePts, 5 from pts_entradas.
  */
 var adapterListener: OnTicketClickListener = object : OnTicketClickListener {

     override fun onTicketClick(v: View, position: Int, option: Int, puntoSeleccionadoCand: Int) {
         // Comprobaciones de posición y selección
         if (position in prices.indices) {
             try {
                 val price: Price = prices.get(position)
                 // Llamar al listener para notificar
                 if (listener!!.onTicketSelected(price, option, position, TicketsAdapter.puntoSeleccionadoCandy)) {
                     // Recorded only when the listener accepts the selection. The shared points
                     // value below is updated whether or not it does.
                     selectedIndex = position
                 }

                 // Actualizar puntoSeleccionadoCandy usando buyOptions
                 when (option) {
                     // The listener has already received the old shared value, so an update here
                     // only affects later clicks. Option 1 reads buyOptions[0] and option 2 reads
                     // buyOptions[1], and only when there are at least two options. A price with a
                     // single option never changes the value. Options 3 and 5 leave it alone.
                     1 -> { // Caso para puntos
                         if (price.buyOptions != null && !price.buyOptions.isEmpty()) { // Verificar que buyOptions no sea null o vacía
                             if (price.buyOptions.size > 1) {
                                 this@TicketsAdapter.updatePuntoSeleccionadoCandy(price.buyOptions.get(0))
                             }
                         }
                     }
                     2 -> { // Caso para puntos y dinero
                         if (price.buyOptions != null && !price.buyOptions.isEmpty()) { // Verificar que buyOptions no sea null o vacía
                             if (price.buyOptions.size > 1) {
                                 this@TicketsAdapter.updatePuntoSeleccionadoCandy(price.buyOptions.get(1))
                             }
                         }
                     }
                 }
             } catch (e: Exception) {
                 // Any failure is only printed, including a missing listener, which fails at !!.
                 // Steps that ran before the throw keep their effect.
                 e.printStackTrace()
             }
         }
     }
 };

    /**
     * Inflating with the parent but attachToRoot false takes layout params from the RecyclerView,
     * which attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_ticket, parent, false)
        return TicketViewHolder(v,context, adapterListener)
    }
    /**
     * Rebinds a row that may be recycled. It sets the texts and expand/collapse handlers, hides
     * every price button with resetTypes, shows again only the buttons this price's options fill,
     * and then loads the image.
     */
    @SuppressLint("ResourceAsColor", "ResourceType")
    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
        holder.title.text = prices[position].title
        // ORing keeps the existing paint flags, so rebinding the same holder many times still just
        // underlines the text.
        holder.verMas.setPaintFlags(holder.verMas.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        holder.verMenos.setPaintFlags(holder.verMenos.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        // The handlers are built fresh on each bind and capture this holder. Expanding shows the
        // description in place of the icon, and collapsing reverses it.
        holder.verMas.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                holder.description.visibility = View.VISIBLE
                holder.icon.visibility = View.GONE
                holder.verMas.visibility = View.GONE
                holder.verMenos.visibility = View.VISIBLE
            }
        })

        holder.verMenos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                holder.description.visibility = View.GONE
                holder.icon.visibility = View.VISIBLE
                holder.verMenos.visibility = View.GONE
                holder.verMas.visibility = View.VISIBLE

            }
        })
        // Must run before the option loop. The setters only make buttons visible and only recolor
        // them when selected. Without this reset, a recycled row would keep buttons and highlights
        // from its earlier position.
        holder.resetTypes()
        try {
            // A null flag throws here; it is caught, and visibility keeps the reset state.
            if (TicketSelectorActivity.ocultarDescripcion!!) {

            } else {
                // With the flag false, description and icon are both shown and both links are
                // hidden, so the row cannot be collapsed.
                holder.description.visibility = View.VISIBLE
                holder.icon.visibility = View.VISIBLE
                holder.verMenos.visibility = View.GONE
                holder.verMas.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        holder.description.text = prices[position].description
        try {
            // Collects every setting named "loyalty_balance_types", but only the first is read. If
            // there is none, platinumLevels[0] throws IndexOutOfBoundsException, which the
            // JSONException catches below do not handle. The outer catch then ends this row's
            // option loop.
            val platinumLevels = ArrayList<SettingItem?>()
            val appSettings =
                CoreApplication.getAppContext().appSettings
            if (appSettings.settings != null) {
                for (settingItem in appSettings.settings) {
                    if (settingItem.name == "loyalty_balance_types") {
                        platinumLevels.add(settingItem)
                    }
                }
            } else {
                // Null settings only log. The loop still runs with an empty list, so types 1, 2
                // and 5 then end the loop as described above.
                Log.e("Vacio", "Vacio")
            }
            // Options are handled in list order. A type 3 option listed before a failing type 1
            // option is still drawn.
            for (option in prices[position].buyOptions) {
                val price: Price = prices.get(position)
                // Prefix of the selectedIds key: hoCode, or strMCode when hoCode is null. If both
                // are null, the key becomes "null-3" and similar.
                val HOCodeResource: String? = if (price.hoCode != null) price.hoCode else price.strMCode
                if (option.type == 3) {
                    // originalValor3 becomes the struck-through text in priceReg2. originalValor2,
                    // the option value times buttonQty, is the price in priceReg3. For example,
                    // value 2500 with buttonQty 2 gives 5000 before formatting.
                    var originalValor3: String =
                        CinemaUtils.parsePrice(prices[position].salePrice, true, true)
                    if (prices[position].percentDiscount > 0) {
                        originalValor3 = CinemaUtils.parsePrice(prices[position].salePrice * 100, true)
                    }
                    val originalValor2: String = CinemaUtils.parsePrice(
                        (option.value * option.buttonQty),
                        true
                    )
                    // A missing strDescription falls back to the label "PRECIO WEB".
                    var styleNameDesc: String = if (option.strDescription == null) "PRECIO WEB" else option.strDescription!!
                    // Both branches of the loyaltyLevel test make the same three-way choice. With
                    // a positive sale price and discount, or a sale price above the single-unit
                    // option value, the old price and label are shown. Otherwise only the new
                    // price is shown. Example: salePrice 3000, value 2500, no discount takes the
                    // second case.
                    if (userData!!.loyaltyLevel > 1) {
                        if (prices[position].salePrice > 0 && prices[position].percentDiscount > 0) {
                            holder.setReg(
                                originalValor3,
                                originalValor2,
                                styleNameDesc,
                                selectedIds.contains(HOCodeResource + "-3")
                            )
                        } else if (prices[position].salePrice > option.value) {
                            holder.setReg(originalValor3, originalValor2, styleNameDesc, selectedIds.contains(HOCodeResource + "-3"))
                        } else {
                            // Empty strings clear the old price and label, so a recycled row
                            // cannot keep text from another price.
                            holder.setReg(
                                "",
                                originalValor2,
                                "",
                                selectedIds.contains(HOCodeResource + "-3")
                            )

                        }
                    } else {
                        if (prices[position].salePrice > 0 && prices[position].percentDiscount > 0) {
                            holder.setReg(
                                originalValor3,
                                originalValor2,
                                styleNameDesc,
                                selectedIds.contains(HOCodeResource + "-3")
                            )
                        } else if (prices[position].salePrice > option.value) {
                            holder.setReg(originalValor3, originalValor2, styleNameDesc, selectedIds.contains(HOCodeResource + "-3"))

                        } else {
                            holder.setReg(
                                "",
                                originalValor2,
                                "",
                                selectedIds.contains(HOCodeResource + "-3")
                            )

                        }
                    }
                } else if (option.type == 1) {
                    // Points option. Walks the balance types in the settings JSON until one's
                    // intBalanceTypeId equals the option's first balance id.
                    try {
                        // The setting value must be a JSON array of objects with an
                        // intBalanceTypeId (a numeric string) and a strName. A non-numeric id
                        // throws NumberFormatException, which only the outer catch handles.
                        val jsArraySettings = JSONArray(platinumLevels[0]!!.getValue())
                        for (j in 0 until jsArraySettings.length()) {
                            val jsoTypeSettings = jsArraySettings.getJSONObject(j)
                            resultadoStrName = jsoTypeSettings.getString("intBalanceTypeId").toInt()
                            resultadoJsonObject = jsoTypeSettings.getString("intBalanceTypeId")
                            val balanPrincipal: ArrayList<LstBalances>? = option.lstBalances
                            // An empty lstBalances throws at balanPrincipal[0], and the outer
                            // catch ends this row's options.
                            if (balanPrincipal != null && balanPrincipal[0] != null && balanPrincipal[0]?.intBalanceId == resultadoJsonObject?.toInt()) {
                                    Log.e("prices", "empleados" )
                                val strNameBalanceTypes: String = jsoTypeSettings.getString("strName")
                                // The matched balance-type name is stored in the static
                                // TicketItemLayout.globalStrCartName, where other code can read
                                // it.
                                TicketItemLayout.globalStrCartName = strNameBalanceTypes
                                // Points of the first balance times buttonQty: 150 points with
                                // buttonQty 2 gives 300. points.let is not a safe call, so null
                                // points give null, and the !! below then throws.
                                val puntCalculo: Int? = option.lstBalances?.get(0)?.points.let { points ->
                                    val balances = option.lstBalances
                                    if (balances != null && balances.size == 0) {
                                        0
                                    } else {
                                        points?.times(option.buttonQty)
                                    }
                                }
                                val originalValor1: String = CinemaUtils.parsePrice(puntCalculo!!, false, false)
                                holder.setPts("$originalValor1  $strNameBalanceTypes",  selectedIds.contains(HOCodeResource + "-1"))
                                // A later balance type must not overwrite the matched label.
                                break
                            } else {
                                // Runs for each settings entry passed before a match. For a member
                                // balance type with ID 5, it writes value times buttonQty plus
                                // "PTS". setPts overwrites the text each time, so a later match
                                // replaces this fallback. With no match, the last fallback text
                                // stays.
                                try {
                                    //OBTENEMOS LOS PUNTOS DESDE ACA*****
                                    if (userData!!.loyaltyData != null) {
                                        // A null balancesTypes throws here and is caught by this
                                        // inner catch. The points button then stays as the earlier
                                        // steps left it.
                                        for (userBalances in userData!!.loyaltyData!!.balancesTypes!!) {
                                            if (userBalances != null && userBalances.balanceTypeID == 5) {
                                                val originalValor1: String =
                                                    CinemaUtils.parsePrice((option.value * option.buttonQty), false)
                                                holder.setPts("${originalValor1}PTS",  selectedIds.contains(HOCodeResource + "-1"))
                                            }
                                        }
                                        // For hoCode "1251" the text is replaced by the raw
                                        // product of value and buttonQty, without formatting or
                                        // suffix.
                                        if (prices[position].hoCode == "1251") {
                                            Log.e("ssa..", (prices[position].hoCode == "1251").toString()
                                            )
                                            holder.setPts(
                                                (option.value * option.buttonQty).toString(),
                                                selectedIds.contains(HOCodeResource + "-1")
                                            )
                                        }

                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                        }
                    } catch (e: JSONException) {
                        // JSON errors are only printed. The points button stays hidden from
                        // resetTypes unless setPts already ran.
                        e.printStackTrace()
                    }
                } else if (option.type == 2) {
                    // Money-plus-points option. Unlike type 1 there is no break, so every settings
                    // entry may call setRegPts, and the last call that runs decides the text.
                    try {
                        val jsArraySettings = JSONArray(platinumLevels[0]!!.getValue())
                        for (j in 0 until jsArraySettings.length()) {
                            val jsoTypeSettings = jsArraySettings.getJSONObject(j)
                            resultadoStrName =jsoTypeSettings.getString("intBalanceTypeId").toInt()
                            resultadoJsonObject = jsoTypeSettings.getString("intBalanceTypeId")
                            val balanPrincipal : ArrayList<LstBalances>? = option.lstBalances
                            // The matched label is formatted money plus the first balance's points
                            // and type name. The points are used as stored, not multiplied by
                            // buttonQty as in type 1.
                            if (balanPrincipal != null && balanPrincipal[0] != null && balanPrincipal[0]?.intBalanceId ==  resultadoJsonObject?.toInt()) {
                                val strNameBalanceTypes: String = jsoTypeSettings.getString("strName")
                                val originalValor2: String =
                                    CinemaUtils.parsePrice((option.value * option.buttonQty), true)
                                val puntCalculo2: Int? = option.lstBalances?.get(0)?.points
                                holder.setRegPts("$originalValor2 + $puntCalculo2 $strNameBalanceTypes", selectedIds.contains(HOCodeResource + "-2"), option.strDescription)
                            }else if (option.lstBalances?.get(0)?.points == 0  && option.lstBalances != null ) {
                                val originalValor2: String =
                                    CinemaUtils.parsePrice(
                                        (option.value * option.buttonQty),
                                        true
                                    )
                                holder.setRegPts(originalValor2, selectedIds.contains(HOCodeResource + "-2"), option.strDescription)
                            }else if (option.lstBalances?.get(0)?.points != 0 && jsoTypeSettings.getString("strName") == "PTS YPF")  {
                                val originalValor2: String =
                                    CinemaUtils.parsePrice(
                                        (option.value * option.buttonQty),
                                        true
                                    )
                                 val puntCalculo1: Int? = option.lstBalances?.get(0)?.points

                                val originalValor5: String? = puntCalculo1?.let { CinemaUtils.parsePrice(it, false, false) }
                                holder.setRegPts("$originalValor2 + $originalValor5 PTS", selectedIds.contains(HOCodeResource + "-2"), option.strDescription)
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Two-balance option; it is drawn only when lstBalances has exactly two entries.
                // Example: balances [id 5: 100, id 1: 40], buttonQty 2, settings names "A" for 5
                // and "B" for 1 give reg "200 A" and pts "80 B".
                if (option.type == 5) {
                    try {
                        // reg collects the id 5 balance, and pts collects the balance whose id
                        // equals the second list entry's. Each holds the last match found over all
                        // settings entries.
                        var reg : String? = null
                        var pts : String? = null
                        val jsArraySettings = JSONArray(platinumLevels[0]!!.getValue())
                        for (j in 0 until jsArraySettings.length()) {
                            val jsoTypeSettings = jsArraySettings.getJSONObject(j)
                            resultadoStrName =  jsoTypeSettings.getString("intBalanceTypeId").toInt()
                            resultadoJsonObject = jsoTypeSettings.getString("intBalanceTypeId")
                            val strNameBalanceTypes: String = jsoTypeSettings.getString("strName")
                            val balance = option.lstBalances

                            if (balance != null && balance.size == 2) {
                                for (balance1 in balance) {
                                    if (balance1 != null && balance1.intBalanceId == resultadoStrName) {
                                        // Points for the whole button: the balance's points times
                                        // buttonQty.
                                        val calculo = balance1.points * option.buttonQty
                                        // Left holding the name of the last balance type matched
                                        // across the loop.
                                        TicketItemLayout.globalStrCartName = strNameBalanceTypes
                                        if (balance1.intBalanceId == 5) {
                                            reg = "${calculo} ${TicketItemLayout.globalStrCartName}"
                                        } else if (option.lstBalances?.get(1)?.intBalanceId == balance1.intBalanceId) {
                                            pts = "${calculo} ${TicketItemLayout.globalStrCartName}"
                                        }
                                    }
                                }
                            }
                        }

                        // Solo se muestra cuando se encontraron ambos saldos
                        if (reg != null && pts != null) {
                            holder.setPtsEnt("${reg}\n + \n${pts}",  selectedIds.contains(HOCodeResource + "-5"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            }

        } catch (e: Exception) {
            // Any exception ends the option loop for this row. Buttons drawn so far stay, the rest
            // stay hidden, and the image below still loads.
            Log.e("Error", "Vacio")
        }

        // hoCode selects resourceURL. Otherwise the candy URL is built from strMCode and cssClass,
        // and toString turns a null strMCode into "null".
        var url: String = ""
        url = if (prices[position].hoCode != null) {
            CinemaUtils.resourceURL(prices[position].hoCode.toString())
        } else {
            CinemaUtils.resourceCandyURL(
                prices[position].strMCode.toString(), prices[position].cssClass
            )
        }

        // Loading into holder.icon replaces any request Glide still has running for that recycled
        // view, so an image from an earlier price cannot land in this row.
        Glide.with(context)
            .load(url)
            .centerInside()
            .into(holder.icon)
    }

    /**
     * Returns prices.size, or 0 if reading it throws.
     */
    @Override
    override fun getItemCount(): Int {
        var size =0
        try {
            size = prices.size
        } catch (e: Exception) {
        }
        return  size
    }

    /**
     * No bounds check: a position outside prices throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Price {
        return prices[position]
    }

    /**
     * priceOption is the buy-option type of the pressed button. puntoSeleccionadoCand is the
     * points value the button sent.
     */
    interface OnTicketClickListener {
        fun onTicketClick(v: View, position: Int, priceOption: Int, puntoSeleccionadoCand:Int)
    }
    /**
     * Finds its views once and wires the four price buttons to the shared listener with their
     * option type. priceReg and pts_entradas send 0 points, while priceRegPts and pricePts send
     * the shared companion value as it stands at click time.
     */
    class TicketViewHolder(
        itemView: View,
        private val context: Context,
        private val listener: OnTicketClickListener
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Set once in init; resetTypes and the set* methods change only their content, colors and
         * visibility.
         */
        var title: TextView
        var description: TextView
        var verMas: TextView
        var verMenos: TextView
        var priceReg4: FontTextView
        var priceReg: LinearLayout
        var priceReg2: FontTextView
        var priceReg3: FontTextView
        var priceRegPts: LinearLayout
        var pricePts: FontButton
        var pts_entradas: FontButton
        var priceRegPtsprice: FontTextView
        var priceRegPtsdesc: FontTextView
        var icon: ImageView

        init {
            title = itemView.findViewById<TextView>(R.id.item_ticket_title)
            description = itemView.findViewById<TextView>(R.id.item_ticket_description)
            verMas = itemView.findViewById<TextView>(R.id.textVerMas)
            verMenos = itemView.findViewById<TextView>(R.id.textVerMenos)

            priceReg4 = itemView.findViewById<FontTextView>(R.id.item_ticket_price_reg4)
            priceReg = itemView.findViewById<LinearLayout>(R.id.item_ticket_price_reg)
            priceReg2 = itemView.findViewById<FontTextView>(R.id.item_ticket_price_reg2)
            priceReg3 = itemView.findViewById<FontTextView>(R.id.item_ticket_price_reg3)
            priceRegPts = itemView.findViewById<LinearLayout>(R.id.item_ticket_price_reg_pts)
            pricePts = itemView.findViewById<FontButton>(R.id.item_ticket_price_pts)
            pts_entradas = itemView.findViewById<FontButton>(R.id.item_ticket_price_reg_pts_entradas)
            priceRegPtsprice =
                itemView.findViewById<FontTextView>(R.id.item_ticket_price_reg_pts_price)
            priceRegPtsdesc =
                itemView.findViewById<FontTextView>(R.id.item_ticket_price_reg_pts_desc)
            icon = itemView.findViewById<ImageView>(R.id.item_ticket_icon)


            priceReg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is read at click time, so it follows moves of the row. It is
                    // -1 while the row is being removed.
                    listener.onTicketClick(v, adapterPosition, 3, 0)
                }
            })

            priceRegPts.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Inside the nested class this name resolves to the companion field of
                    // TicketsAdapter.
                    listener.onTicketClick(v, adapterPosition, 2, puntoSeleccionadoCandy)
                }
            })

            pricePts.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onTicketClick(v, adapterPosition, 1, puntoSeleccionadoCandy)
                }
            })

            pts_entradas.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    listener.onTicketClick(v, adapterPosition, 5, 0)
                }
            })
        }

        /**
         * Returns the row to its hidden state: description collapsed, "see more" shown, every
         * price button hidden, default colors restored. priceReg gets a background twice, and the
         * white one set later is what stays.
         */
        @SuppressLint("ResourceAsColor")
        fun resetTypes() {
            description.visibility = View.GONE
            verMas.visibility = View.VISIBLE
            priceReg.visibility = View.GONE
            pricePts.visibility = View.GONE
            priceRegPts.visibility = View.GONE
            pts_entradas.visibility = View.GONE
            priceReg.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_reg))
            priceReg2.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_reg))
            priceReg3.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_reg))
            priceReg4.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_reg))
            pricePts.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_pts))
            priceRegPts.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.ticket_price_reg_pts
                )
            )
            pts_entradas.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.ticket_price_reg_pts
                )
            )
            priceRegPtsprice.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.ticket_price_reg_pts
                )
            )
            priceRegPtsdesc.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.ticket_price_reg_pts
                )
            )

            priceReg.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // The set* methods switch text to colorPrimary only when selected. This reset to white
            // is what removes a highlight from a recycled row.
            priceReg2.setTextColor(ContextCompat.getColor(context, R.color.white))
            priceReg4.setTextColor(ContextCompat.getColor(context, R.color.white))
            pricePts.setTextColor(ContextCompat.getColor(context, R.color.white))
            priceRegPtsprice.setTextColor(ContextCompat.getColor(context, R.color.white))
            priceRegPtsdesc.setTextColor(ContextCompat.getColor(context, R.color.white))
            pts_entradas.setTextColor(ContextCompat.getColor(context, R.color.white))
        }

        /**
         * value3 goes struck through into priceReg2, value2 into priceReg3 and desc into
         * priceReg4. setPaintFlags replaces all flags with strike-through alone rather than adding
         * to them.
         */
        fun setReg(value3: String?, value2: String?, desc: String?, selected: Boolean) {
            priceReg3.setText(value2)
            priceReg2.setText(value3)
            priceReg4.setText(desc)
            priceReg2.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            priceReg2.setTextColor(ContextCompat.getColor(context, R.color.white))
            priceReg3.setTextColor(ContextCompat.getColor(context, R.color.white))
            priceReg.setVisibility(View.VISIBLE)
            // Only the three texts take the action background, and the priceReg container keeps
            // the white set by resetTypes.
            if (selected) {
                priceReg4.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                priceReg2.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                priceReg3.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                priceReg2.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                priceReg3.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                priceReg4.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }


        /**
         * Shows the points button with the given text, and highlights it when its key is in
         * selectedIds.
         */
        fun setPts(value: String?, selected: Boolean) {
            pricePts.setText(value)
            pricePts.visibility = View.VISIBLE
            if (selected) {
                TicketsAdapter.isRegularButtonClickables = true
                pricePts.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                pricePts.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }


        /**
         * The text goes in priceRegPtsprice. The whole button, including the description view, is
         * recolored when selected.
         */
        fun setRegPts(value: String?, selected: Boolean, desc: String?) {

            // The description is shown only for "PRECIO EMPLEADOS". Otherwise the view is set
            // GONE.
            if (desc == "PRECIO EMPLEADOS") {
                priceRegPtsdesc.setText(desc)
                priceRegPtsdesc.setVisibility(View.VISIBLE)
            }else {
                priceRegPtsdesc.setVisibility(View.GONE)
            }
            priceRegPtsprice.setText(value)
            priceRegPts.visibility = View.VISIBLE
            if (selected) {
                priceRegPts.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                priceRegPtsprice.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                priceRegPtsprice.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                priceRegPtsdesc.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                priceRegPtsdesc.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
            }
        }

        /**
         * The value passed by onBindViewHolder spans three lines: the first balance, a "+" line
         * and the second balance.
         */
        fun setPtsEnt(value: String?, selected: Boolean) {
            pts_entradas.setText(value)
            pts_entradas.visibility = View.VISIBLE
            if (selected) {
                pts_entradas.setBackgroundColor(ContextCompat.getColor(context, R.color.action))
                pts_entradas.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }
    }
}
