/*
 * Shows a list of JSON option items in a RecyclerView, each with a title, price, image and a
 * per-row counter that has minus and plus buttons. Counters live in a SparseArray keyed by adapter
 * position, apart from the JSON objects. The buttons call incrementarIndicador and
 * decrementarIndicador, which update the array and rebind only that row. A shared limit, parsed
 * from cantidad, caps each row and also the sum of all rows. opcionesConIndicadores then writes
 * the final counts back into the option objects for the caller.
 */
package com.melvitec.cinemark.fragments.dialogs

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melvitec.cinemark.R
import com.melvitec.cinemark.singleton.GlobalInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * context is used only for Glide image loads, and subtitulo becomes the cantidad limit string.
 */
class OpcionesAdapter(private val opciones: List<JSONObject>, baseContext: Context, subtitulo: String) :
    RecyclerView.Adapter<OpcionesAdapter.OpcionViewHolder>() {

    /**
     * Positions never touched have no entry, and every read passes 0 as the default, so a missing
     * entry counts as zero.
     */
    private val indicadores: SparseArray<Int?> = SparseArray()
    var context: Context = baseContext
    /**
     * Parsed as a number on every increment, so a non-numeric value throws NumberFormatException
     * when plus is pressed.
     */
    var cantidad = subtitulo

    /**
     * Increments only while this row is below the limit and the sum over all rows is also below
     * it. With limit "3", rows at 2 and 1 give a total of 3, so no row can grow further.
     */
    fun incrementarIndicador(position: Int, cantidad: String) {
        var indicadorActual = indicadores.get(position, 0)
        if (indicadorActual!! < cantidad.toInt() && totalIndicadores < cantidad.toInt()) {
            indicadorActual++
            indicadores.put(position, indicadorActual)
            notifyItemChanged(position)
        }
    }


    /**
     * Stops at zero: a row already at 0 is left unchanged and is not rebound.
     */
    fun decrementarIndicador(position: Int) {
        var indicadorActual = indicadores.get(position, 0)
        if (indicadorActual!! > 0) {
            indicadorActual--
            indicadores.put(position, indicadorActual)
            notifyItemChanged(position)
        }
    }

    /**
     * Sums every stored entry; rows decremented back to 0 keep their entry but add nothing.
     */
    val totalIndicadores: Int
        get() {
            var total = 0
                for (i in 0 until indicadores.size()) {
                    total += indicadores.valueAt(i) as Int
                }
            return total
        }

    /**
     * Writes each row's count into the original JSONObject under "indicador", so the returned list
     * holds the same objects as opciones, now changed in place; rows never touched get 0.
     */
    val opcionesConIndicadores: List<JSONObject> get() {
        val opcionesConIndicadores: MutableList<JSONObject> = mutableListOf()
        for (i in opciones.indices) {
            val opcion = opciones[i]
            try {
                opcion.put("indicador",indicadores[i, 0])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            opcionesConIndicadores.add(opcion)
        }
        return opcionesConIndicadores
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpcionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_options, parent, false)
        return OpcionViewHolder(itemView)
    }

    /**
     * Fills the text and image from the JSON, then the counter and button listeners. These sit
     * outside the try, so they are still set when a key is missing.
     */
    override fun onBindViewHolder(holder: OpcionViewHolder, position: Int) {
        try {
            val opcion = opciones[position]
            val title = opcion.getString("strTitle")
            // Leer y formatear el precio
            val price = opcion.getString("intPrice")
            // Integer division drops the cents: "12550" becomes 125 and "99" becomes 0.
            val formattedPrice = price.toInt() / 100
            holder.optionPriceTextView.text = formattedPrice.toString()
            // Actualizar título en el ViewHolder
            holder.tituloTextView.text = title
            val code = opcion.getString("strMCode")
            // The query string carries the timestamp kept in GlobalInfo, so the URL changes
            // whenever a new timestamp is stored; with no GlobalInfo instance, the text "null" is
            // appended.
            val urlActual =
                "https://static.cinemarkhoyts.com.ar/Images/ConcessionItemCDNImage/Options/$code.png?v=${GlobalInfo.getInstance()?.timeStamp}"
            Glide.with(context)
                .load(urlActual)
                .centerInside() // Asegura que la imagen se escala con el ImageView
                .into(holder.icon)


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Actualizar el indicador en el ViewHolder
        val actualposition = holder.adapterPosition
        // Reads the counter for the holder's current position, falling back to 0.
        val indicador = indicadores[actualposition, 0]
        holder.indicadorTextView.text = indicador.toString()

        // Configurar botón de decremento con referencia dinámica a la posición actual
        holder.dialogRestBtn.setOnClickListener { decrementarIndicador(actualposition) }
        // Configurar botón de incremento con referencia dinámica a la posición actual
        holder.dialogAggBtn.setOnClickListener { incrementarIndicador(actualposition, cantidad) }
    }

    override fun getItemCount(): Int = opciones.size

    /**
     * Looks up each child view of dialog_options once, when the holder is created, so binding only
     * has to set values.
     */
    class OpcionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tituloTextView: TextView = itemView.findViewById(R.id.optionTextView)
        var optionPriceTextView: TextView = itemView.findViewById(R.id.optionPrice)
        var indicadorTextView: TextView = itemView.findViewById(R.id.dialogIndicativo)
        var dialogRestBtn: Button = itemView.findViewById(R.id.dialogRest)
        var dialogAggBtn: Button = itemView.findViewById(R.id.dialogAgg)
        var icon: ImageView = itemView.findViewById(R.id.item_ticket_icon)
    }
}
