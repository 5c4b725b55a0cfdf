/*
 * Shows the member's booking history and lets each booking be shown as a QR code, paid, or
 * revoked. onCreate starts doQuery, which fetches the history. When there are bookings, the candy
 * catalog for the first booking's cinema is fetched and flattened into candyOptionsMap, and
 * updateList hands the bookings and that map to HistoryAdapter. Row taps come back through
 * adapterHandler: paying builds a TransactionContainer and candy fees from the booking and opens
 * PurchaseActivity for a result, while revoking passes ids to the next screen through the
 * companion's static fields. A finished purchase reloads the whole list.
 */
package com.melvitec.cinemark.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.HistoryAdapter
import com.melvitec.cinemark.databinding.ActivityAccountBinding
import com.melvitec.cinemark.model.BuyOption
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.PriceCategory
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.model.UserHistory
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.webservices.CallWSGetCandys
import com.melvitec.cinemark.webservices.CallWSGetHistory
import com.squareup.picasso.Picasso

class AccountActivity : BaseActivity() {

    companion object {
        /**
         * Request code for PurchaseActivity; only this code with RESULT_TRANSACTION_END reloads the
         * history in onActivityResult.
         */
        private const val REQUEST_PURCHASE = 29823
        /**
         * Static handoff to the revocation screens: both revocation handlers set this booking id
         * and orderId from the tapped row right before starting RevocarOrder or RevocarOrderPts,
         * and both keep their values until the next such tap.
         */
        @JvmField var code: String? = null
        @JvmField var orderId: String? = null
    }

    // Data classes
    data class CandyOptionInfo(val title: String, val priceInCents: Int)

    private lateinit var binding: ActivityAccountBinding
    /**
     * Null until updateList builds an adapter for a non-empty history; the row handlers
     * dereference it with !!.
     */
    private var listAdapter: HistoryAdapter? = null
    /**
     * Last history received. It is null before the first successful query and is not touched when
     * the history call fails, so a failed reload redraws the previous list.
     */
    private var transactions: ArrayList<Transaction>? = null
    /**
     * Maps a candy option item id to its title and price in cents; it is cleared and refilled on
     * each successful candy fetch.
     */
    private val candyOptionsMap = mutableMapOf<String, CandyOptionInfo>()

    // Click handler for history actions
    var adapterHandler = object : HistoryAdapter.OnHistoryItemAction {


        override fun onItemQrClick(pos: Int) {
            var transaction = listAdapter!!.getTransaction(pos)
            showQR(transaction?.strVistaBookingId)
        }

        // Turns the tapped booking into an order and opens PurchaseActivity to pay it. The
        // container is handed to the application through setTransactionContainer and the fees are
        // written to CandyActivity's static fields, both before the activity starts.
        override fun onItemBuyClick(pos: Int) {
            var transaction = listAdapter!!.getTransaction(pos)

            var transactionContainer = TransactionContainer().apply {
                this.transaction = transaction
                this.cinemaId =
                    "${transaction?.cinemaId}"
                this.transIdTemp = "${transaction?.transIdTemp}"
                this.dtm = transaction?.dtmSessionDateTime
                // The booking's own lines are the prices PurchaseActivity totals, and paying it gets
                // the time any order gets.
                this.tickets = transaction?.jsonTickets.orEmpty().mapTo(ArrayList()) { bookedPrice(it.title, it.price, it.salePrice, it.serviceCharge, it.qty) }
                // Candy lines get a service charge of 0, while ticket lines keep their own
                // serviceCharge.
                this.candys = transaction?.jsonCandys.orEmpty().mapTo(ArrayList()) { bookedPrice(it.title, it.price, it.salePrice, 0, it.qty) }
                initCountdown()
            }
            // The pay screen and summary take the booking's own candy fee, and no extras from a candy shop visit: its lines already hold them.
            CandyActivity.serviciosCandy = transaction?.intBFeeConcValueinCents ?: 0
            // The final fee equals the base fee here because no extras are added on this path.
            CandyActivity.serviciosCandyFinal = CandyActivity.serviciosCandy
            CandyActivity.serviciosExtra = 0

            (CoreApplication.appContext ).apply {
                // Films are matched by the booking's movie name text. When none matches, a Film
                // holding only that name is used, so the container always has a film.
                val byName = getFilmByName("${transaction?.strMovieName}")
                if (byName != null) {
                    transactionContainer.apply {
                        this.film = byName
                    }
                } else {
                    transactionContainer.apply {
                        this.film = Film().apply {
                            name = transaction?.strMovieName
                        }
                    }
                }

                this.setTransactionContainer(transactionContainer)

            }
                Intent(this@AccountActivity, PurchaseActivity::class.java).apply {
                putExtra("converting", true)
                // Started for a result so that onActivityResult can reload the history once
                // payment ends; this path always sets the converting extra to true.
                startActivityForResult(this, REQUEST_PURCHASE)
            }
        }

        /** A booked line as a price: its unit price (the sale price when there is one) and service charge, qty times. */
        private fun bookedPrice(title: String?, price: Int, salePrice: Int, service: Int, qty: Int) = Price().apply {
            this.title = title
            purchaseQty = qty
            // For example, price 5000, salePrice 4000, service 300 and qty 3 give one option worth
            // 4000 with service 300, and purchaseQty is 3; with salePrice 0 the option is worth
            // 5000 instead.
            setBuyOptions(arrayListOf(BuyOption().apply { value = if (salePrice > 0) salePrice else price; this.service = service; buttonQty = 1 }))
        }

        override fun onItemRevocarClick(pos: Int) {
            var transaction = listAdapter!!.getTransaction(pos)
            orderId = transaction?.orderId
            code = transaction?.strVistaBookingId
            Intent(this@AccountActivity, RevocarOrder::class.java).apply {
                startActivity(this)
            }
        }


        // Same handoff as onItemRevocarClick, but it opens RevocarOrderPts.
        override fun onItemRevocarPtsClick(pos: Int) {
            var transaction = listAdapter!!.getTransaction(pos)
            orderId = transaction?.orderId
            code = transaction?.strVistaBookingId
            Intent(this@AccountActivity, RevocarOrderPts::class.java).apply {
                startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showSubActionBar()

        doQuery()
    }

    /**
     * Fetches the member's booking history. An empty history or a failed call goes straight to
     * updateList with no candy titles; otherwise the candy catalog is fetched next. Each callback
     * hides the progress shown here.
     */
    private fun doQuery() {
        showProgress("Consultando reservas")

        CallWSGetHistory(object : CallWSGetHistory.OnGetHistoryResult {
            override fun onGetHistorySuccess(userHistory: UserHistory?) {
                hideProgress()

                transactions = userHistory?.history

                if (transactions.isNullOrEmpty()) {
                    updateList(emptyMap())
                } else {
                    // Option titles come from the candy web service
                    loadCandiesAndUpdateList()
                }
            }

            override fun onGetHistoryError(error: String?) {
                hideProgress()
                updateList(emptyMap())
            }
        }).execute()
    }

    /**
     * The candy request uses the first non-null booking's cinemaId and transIdTemp, so one catalog
     * supplies the titles for every row. A failed candy call still shows the bookings, only
     * without option titles.
     */
    private fun loadCandiesAndUpdateList() {
        val firstTx = transactions?.filterNotNull()?.firstOrNull()
        if (firstTx == null) {
            updateList(emptyMap())
            return
        }

        showProgress("Obteniendo productos...")
        CallWSGetCandys(object : CallWSGetCandys.OnGetCandys {
            override fun onGetCandys(priceCategories: ArrayList<PriceCategory>?) {
                hideProgress()
                buildCandyOptionsMap(priceCategories)
                updateList(candyOptionsMap)
            }
            override fun onGetCandysError(error: String?) {
                hideProgress()
                updateList(emptyMap())
            }
        }).execute(
            (CoreApplication.appContext ).member?.memberId,
             "${firstTx.cinemaId}",
                "${firstTx.transIdTemp}"
        )
    }
    /**
     * Writes message to the error log in pieces of at most 4000 characters. For example, a
     * 9000-character message is logged as 0–4000, 4000–8000 and 8000–9000.
     */
    fun logLong(tag: String, message: String) {
        val chunkSize = 4000
        if (message.length > chunkSize) {
            var i = 0
            while (i < message.length) {
                val end = minOf(message.length, i + chunkSize)
                Log.e(tag, message.substring(i, end))
                i = end
            }
        } else {
            Log.e(tag, message)
        }
    }
    /**
     * Walks categories, then their candies, BOMs and options, and keys each option by
     * strOptionItemId. Options with a null or empty id are skipped and a null title becomes empty.
     * When two options share an id, the one met later wins. A null category list leaves the map
     * empty.
     */
    private fun buildCandyOptionsMap(priceCategories: ArrayList<PriceCategory>?) {
        candyOptionsMap.clear()
        priceCategories?.forEach { category ->
            category.candys?.filterNotNull()?.forEach { candy ->
                candy.bOMs?.filterNotNull()?.forEach {
                    // Each BOM's options are serialised to JSON only so they can be logged through
                    // logLong.
                    val checkLazy = Gson().toJson( it?.options)

             logLong("Valoores", "${ checkLazy  }")


                        it?.options?.filterNotNull()?.forEach { option ->
                       val itemId = option.strOptionItemId ?: return@forEach
                            val title = option.strTitle ?: ""

                            val price = option.intPrice
                            if (itemId.isNotEmpty()) {
                                candyOptionsMap[itemId] = CandyOptionInfo(title, price)
                            }



                    }

                }

            }
        }


        Log.e("CANDY_MAP", "keys=${candyOptionsMap.keys}")
    }

    /**
     * Builds a new adapter and layout manager on every call and drops null bookings. With no
     * bookings it hides the list and shows the empty-state view instead.
     */
    private fun updateList(optionNamesMap: Map<String, CandyOptionInfo>) {
        transactions?.let { list ->
            if (list.isNotEmpty()) {
                listAdapter = HistoryAdapter(this, ArrayList(list.filterNotNull()), this.adapterHandler, optionNamesMap)
                binding.recyclerHistory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                binding.recyclerHistory.adapter = listAdapter
                binding.recyclerHistory.visibility = View.VISIBLE
                binding.userListEmpty.visibility = View.GONE
                return
            }
        }
        binding.recyclerHistory.visibility = View.GONE
        binding.userListEmpty.visibility = View.VISIBLE

    }




    /**
     * Shows the code as text with a QR image under it. Picasso loads the image asynchronously from
     * the URL that CinemaUtils.qrURL builds. The close button only dismisses the dialog.
     */
    fun showQR (code: String?) {
        var builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

        builder.apply {
            setTitle("CODIGO DE RETIRO")
            setMessage(code)

            var dialogLayout = layoutInflater.inflate(R.layout.dialog_qr, null) as RelativeLayout
            var qrImageView = dialogLayout.findViewById<ImageView>(R.id.qr_image)
            Picasso.get().load(CinemaUtils.qrURL("$code")).into(qrImageView)

            setView(dialogLayout)

            setPositiveButton("CERRAR") {
                    dialogInterface, i -> }
        }

        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result, including a cancelled purchase, leaves the list as it is.
        if (requestCode == REQUEST_PURCHASE && resultCode == RESULT_TRANSACTION_END) {
            doQuery()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onBackPressed() {
        // Inhibir botón de hardware
    }
}
