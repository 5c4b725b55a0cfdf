/*
 * Binds each loyalty transaction in a list to one RecyclerView row, filling in date, cinema,
 * detail, item name, admits and point balances. onCreateViewHolder inflates the row, and
 * HistoryViewHolder looks up its text views once. onBindViewHolder then reads the transaction at
 * the bound position and writes formatted values into those views. The transactions list is read
 * by position on every bind, count and id call, so any change to it must be followed by the
 * matching notify call before the RecyclerView reads it again.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.LoyaltyTransaction
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.TransactionItem
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.FontTextView
import java.util.ArrayList

class LoyaltyHistoryAdapter(
    var context: Context?,
    var transactions: ArrayList<LoyaltyTransaction>
) :
    RecyclerView.Adapter<LoyaltyHistoryAdapter.HistoryViewHolder>() {
    var userData: Member? = CoreApplication.appContext.member

    /**
     * Returns the transaction at pos straight from the backing list, so an index outside 0 until
     * transactions.size throws.
     */
    fun getTransaction(pos: Int): LoyaltyTransaction {
        return transactions[pos]
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryViewHolder {
        // Passing viewGroup with attachToRoot false applies the parent's layout params without
        // adding the row; RecyclerView attaches it itself.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_loyalty_history_2, viewGroup, false)
        return HistoryViewHolder(itemView)
    }

    /**
     * Each numeric field is written only when it is greater than zero and cleared when it is
     * exactly zero. Point amounts go through CinemaUtils.parsePrice, with a "-" prefix for the
     * redeemed total and "+" for the earned total.
     */
    override fun onBindViewHolder(historyViewHolder: HistoryViewHolder, i: Int) {
        val history = transactions[i]
        var entradas = TransactionItem()
        var pesos = TransactionItem()
        var puntosUtilizados = TransactionItem()
        // Throws if the transaction carries no item list; an empty list leaves all three locals as
        // fresh TransactionItem instances.
        val transactionItems = history.transactionsItems!!
        // Every non-null item is taken, so the last non-null item wins for all three
        for (transactionsItem in transactionItems) {
            transactionsItem?.admits_earned.toString() == "admits_earned"
            if (transactionsItem != null) {
                entradas = transactionsItem
            }
            transactionsItem?.item_name == "item_name"
            if (transactionsItem != null) {
                pesos = transactionsItem
            }
            transactionsItem?.points_redeemed.toString() == "points_redeemed"
            if (transactionsItem != null) {
                puntosUtilizados = transactionsItem
            }
        }
        // The item name of the selected item becomes the transaction label shown in the row.
        val transaccion = pesos.item_name
        val valor: Int?
        if (entradas.admits_earned > 0) {
            valor = entradas.admits_earned
            historyViewHolder.entradas.text = valor.toString()
        } else {
            if (entradas.admits_earned == 0) {
                historyViewHolder.entradas.text = ""
            }
        }
        // The pesos view shows points_redeemed of the selected item, not an amount taken from the
        // transaction totals.
        if (puntosUtilizados.points_redeemed > 0) {
            val valor = puntosUtilizados.points_redeemed
            historyViewHolder.pesos.text = CinemaUtils.parsePrice(valor, false, false)
        } else {
            if (puntosUtilizados.points_redeemed == 0) {
                historyViewHolder.pesos.text = ""
            }
        }
        // Row-level totals and balances come from the transaction itself, not from its items.
        if (history.totalPointsRedeemed > 0) {
            val valor = history.totalPointsRedeemed
            historyViewHolder.puntosUtilizados.text = "-" + CinemaUtils.parsePrice(valor, false, false)
        } else {
            if (history.totalPointsRedeemed == 0) {
                historyViewHolder.puntosUtilizados.text = ""
            }
        }
        if (history.totalPointsEarned > 0) {
            val valor = history.totalPointsEarned
            historyViewHolder.puntosGanados.text = "+" + CinemaUtils.parsePrice(valor, false, false)
        } else {
            if (history.totalPointsEarned == 0) {
                historyViewHolder.puntosGanados.text = ""
            }
        }
        if (history.currentAdmitsBalance > 0) {
            val valor = history.currentAdmitsBalance
            historyViewHolder.entradasDisponible.text = valor.toString()
        } else {
            if (history.currentAdmitsBalance == 0) {
                historyViewHolder.entradasDisponible.text = ""
            }
        }
        // Reads the first eight characters of transactionDateTime as year (0–3), month (4–5) and
        // day (6–7) and reorders them. A non-null value shorter than eight characters makes
        // substring throw.
        val date = history.transactionDateTime?.substring(6, 8) + "/" + history.transactionDateTime?.substring(4, 6) + "/" + history.transactionDateTime?.substring(0, 4)
        // dd/mm/yyyy
        historyViewHolder.date.text = date
        historyViewHolder.cine.text = history.complexName
        historyViewHolder.detalle.text = history.detalleMovimiento
        historyViewHolder.transaccion.text = transaccion
        // The running points balance is shown without a sign, unlike the earned and redeemed
        // totals.
        historyViewHolder.points.text = CinemaUtils.parsePrice(history.currentPointsBalance, false, false)
    }

    /**
     * RecyclerView uses this id only when stable ids are enabled; the transaction id is widened to
     * Long.
     */
    override fun getItemId(position: Int): Long {
        return transactions[position].loyaltyTransaction_id.toLong()
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    /**
     * Views are looked up once per holder. view, movie and observations are nullable, so the
     * layout may omit them. The non-null fields throw at construction if their id is missing from
     * the inflated layout.
     */
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var view: TableLayout? = itemView.findViewById(R.id.item_view)
        var date: FontTextView = itemView.findViewById(R.id.item_date)
        var cine: FontTextView = itemView.findViewById(R.id.item_cine)
        var detalle: FontTextView = itemView.findViewById(R.id.item_detalle)
        var transaccion: FontTextView = itemView.findViewById(R.id.item_transaccion)
        var entradas: FontTextView = itemView.findViewById(R.id.item_entradas)
        var pesos: FontTextView = itemView.findViewById(R.id.item_pesos)
        var movie: FontTextView? = itemView.findViewById(R.id.item_movie)
        var observations: FontTextView? = itemView.findViewById(R.id.item_observations)
        var puntosUtilizados: FontTextView = itemView.findViewById(R.id.item_puntos_utilizados)
        var puntosGanados: FontTextView = itemView.findViewById(R.id.item_puntos_ganados)
        var entradasDisponible: FontTextView = itemView.findViewById(R.id.item_entradas_disponibles)
        var points: FontTextView = itemView.findViewById(R.id.item_points)
    }
}
