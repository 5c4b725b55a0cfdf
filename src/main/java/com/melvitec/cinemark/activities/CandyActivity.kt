/*
 * Lets the user build a candy cart for a cinema in one of three modes (standalone purchase, add-on
 * to a ticket order, or points exchange) and then hands the order on to PurchaseActivity. onCreate
 * picks the mode from intent extras and prepares a TransactionContainer that it shares through
 * CoreApplication. Choosing a cinema makes updateSelectedCinema load the catalogue through
 * CallWSGetCandys, and displayPrices then builds one TicketPicker per category. Each pick goes
 * through ticketSelectedListener, which checks points, admits and the per-order limit, may walk
 * the product's BOM option dialogs (mostrarDialogo and guardarData), and then adds or increments a
 * line in candysSelection. updatePurchaseSummary redraws the summary after each change and writes
 * totals into companion and TicketSelectorActivity statics, which later checks and analytics read
 * back.
 */
package com.melvitec.cinemark.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalvafen.api.JalvafenSDK
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsCinemaMeta
import com.melvitec.cinemark.analytics.AnalyticsEventFactory
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.AnalyticsListMeta
import com.melvitec.cinemark.analytics.AnalyticsOrderMapper
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.CartEventParams
import com.melvitec.cinemark.analytics.CheckoutEventParams
import com.melvitec.cinemark.analytics.formatCurrencyFromCents
import com.melvitec.cinemark.databinding.ActivityCandyBinding
import com.melvitec.cinemark.fragments.dialogs.CinemasDialogFragment
import com.melvitec.cinemark.fragments.dialogs.OpcionesAdapter
import com.melvitec.cinemark.model.BOMs
import com.melvitec.cinemark.model.BalancesTypes
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.MemberMessage
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.PriceCategory
import com.melvitec.cinemark.model.SettingItem
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.views.MovieSummaryLayout
import com.melvitec.cinemark.views.TicketItemLayout
import com.melvitec.cinemark.views.TicketPicker
import com.melvitec.cinemark.webservices.CallWSGetCandys
import com.melvitec.cinemark.webservices.CallWSGetCandysExchangeDisponibles
import com.melvitec.cinemark.webservices.CallWSOrderCandys
import com.melvitec.cinemark.webservices.CallWSOrderNew

import java.util.ArrayList
import java.util.Locale
import java.util.Objects
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements CinemasDialogFragment.CinemasDialogListener, so the cinema list reports the chosen
 * cinema through onCinemaDialogItemClick. Much of the state lives in static fields shared with
 * TicketSelectorActivity and TicketItemLayout. For that reason, the order in which onCreate, the
 * pick listener and updatePurchaseSummary run decides what each check sees.
 */
class CandyActivity : BaseActivity(), CinemasDialogFragment.CinemasDialogListener {
    /**
     * Set in onCreate before anything else uses it. Every later access unwraps it, so the methods
     * here must only run after onCreate has inflated the layout.
     */
    private var binding: ActivityCandyBinding? = null
    /**
     * True only outside a ticket order, and only when the intent carries EXTRA_IS_EXCHANGE. It
     * keeps the stored container and its candies, limits displayPrices to exchangeable products,
     * and routes the next button to the stock check.
     */
    var isExchange: Boolean = false
    /**
     * Read from EXTRA_IS_ORDER. In this mode the cart joins a ticket transaction already held by
     * CoreApplication, the cinema row is hidden, and the next button stays enabled.
     */
    var isTicketOrder: kotlin.Boolean = false
    /**
     * Points already committed by the cart. updatePurchaseSummary writes it from its points total,
     * and the add routine compares it with userAvailablePoints before incrementing an existing
     * line.
     */
    private var currentSelectedPoints = 0
    private var userAvailablePoints: kotlin.Int = 0 //Puntos Disponibles tomados del modelo Member
    /**
     * The cart. It starts null and onCreate makes it an empty list before the first summary. A
     * confirmed cinema change replaces it with a new empty list. Each line is a clone of a
     * catalogue price.
     */
    var candysSelection: java.util.ArrayList<Price>? = null
    /**
     * Cinema whose catalogue is shown. In a ticket order it comes from the transaction's cinemaId;
     * otherwise it comes from the preferred cinema or the list dialog. While it is null,
     * updateSelectedCinema only wires the cinema button.
     */
    var currentCinema: Cinema? = null
    /**
     * Catalogue returned by CallWSGetCandys. In an exchange, displayPrices replaces it with the
     * filtered copy when at least one product qualifies.
     */
    var categories: java.util.ArrayList<PriceCategory>? = null
    /**
     * The same object that CoreApplication holds as its transaction container, once onCreate or
     * updateUserInfo has stored or read it. The next button writes the cart into it.
     */
    var transaction: TransactionContainer? = null

    /**
     * True while no cinema has been picked from the list on this screen, so the first pick never
     * asks before clearing the cart. onCinemaDialogItemClick sets it to false on any direct pick.
     */
    var isFirstCinemaSelection: Boolean = false

    /**
     * Holds a pick while the clear-cart confirmation is open. The accept button moves it into
     * currentCinema and resets this field to null.
     */
    var tempCinema: Cinema? = null

    /** The cinemas the first pick listed; the cinema button lists them again. */
    private var pickerCinemas = java.util.ArrayList<Cinema>()

    /**
     * Options chosen across one product's BOM dialogs. guardarData appends to it at each confirmed
     * group and clears it only after appending a cart line, so options from a chain closed with
     * Volver stay here until that happens.
     */
    private val dataRecogida: MutableList<JSONObject> = ArrayList<JSONObject>()

    /**
     * Every path in this class that adds a candy requires this to be true, and nothing in this
     * class changes it.
     */
    var selectionEnable: Boolean = true
    /**
     * Session id from the last order response. onRequestPermissionsResult uses it again, and
     * onSaveInstanceState stores it.
     */
    var deviceSessionID: String = ""
    /**
     * Bundle key under which onSaveInstanceState stores deviceSessionID.
     */
    val KEY_UUID = "UUID"

    /**
     * Wires the screen for one of three modes taken from intent extras: ticket order, exchange, or
     * fresh candy purchase. Each mode ends by setting a cinema, and that is what triggers the
     * catalogue request. Outside a ticket order, a missing member stops setup here and asks for a
     * login first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCandyBinding.inflate(getLayoutInflater())
        setContentView(binding!!.getRoot())
        val movieSummary = findViewById<MovieSummaryLayout>(R.id.movie_summary)
        try {
            // requireNonNull throws when the intent has no extras. The catch below swallows that,
            // so a launch without extras carries on normally.
            val bundle = Objects.requireNonNull<Bundle?>(intent.getExtras())
            val identificadores = bundle.getString("identificadors")
            // Any value of this extra runs updateSelectedCinema right away. currentCinema is still
            // null at this point, so the call only wires the cinema button and returns.
            if (identificadores != null) {
                updateSelectedCinema()
            }
            Log.e("Inddddddd", Gson().toJson(identificadores))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        //Puntos Disponibles tomados del modelo Member
        try {
            // Any failure here, such as a missing member or missing loyalty data, leaves
            // userAvailablePoints at 0. The add routine's points check then refuses any increment
            // whose purchasePoints is positive.
            val miembro = CoreApplication.Companion.getAppContext().getMember()!!
            val puntos = miembro.getLoyaltyData()?.getPoints()
            userAvailablePoints = puntos!!
        } catch (e: Exception) {
            userAvailablePoints = 0
        }
        // Collapses the summary with the same steps as onSummaryToggleClick. Opening goes through
        // openSummary, which also sets the toggle's top margin.
        findViewById<LinearLayout>(R.id.summary_toggle_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (binding!!.summaryScroll.getVisibility() == View.VISIBLE) {
                    binding!!.summaryScroll.setVisibility(View.GONE)
                    binding!!.summaryShowText.setText("MOSTRAR RESUMEN DE COMPRA")
                    binding!!.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_down)
                    val lp = binding!!.summaryToggleButton.getLayoutParams() as RelativeLayout.LayoutParams
                    lp.topMargin = 0
                    binding!!.summaryToggleButton.setLayoutParams(lp)
                } else {
                    openSummary()
                }
            }
        })

        // In ticket-order mode, isExchange stays false whatever the intent says, because the
        // exchange extra is read only in the other branch.
        isTicketOrder = getIntent().getBooleanExtra(EXTRA_IS_ORDER, false)
        if (this.isTicketOrder) {
            showSubActionBar()
            binding!!.cinemaLayout.setVisibility(View.GONE)

            // A ticket order needs the container the ticket flow left in CoreApplication. Without
            // it, the screen shows an error and closes before any further setup.
            this.transaction = CoreApplication.Companion.getAppContext().getTransactionContainer()

            if (this.transaction == null) {
                this.showDialog("Ocurrió un error, por favor vuelva a intentar", "Error")
                this.finish()
                return
            }

            // The cinema is looked up by the transaction's cinemaId. If that lookup throws a
            // NullPointerException, the preferred cinema is used instead.
            try {
                this.currentCinema = CoreApplication.Companion.getAppContext()
                    .getCinema(this.transaction!!.cinemaId.toString())
            } catch (n: NullPointerException) {
                this.currentCinema = CoreApplication.Companion.getAppContext().getPreferredCinema()
            }

            try {
                // Builds the movie header from the transaction. Any exception in this block, such
                // as an unparseable date or an empty formatted date that substring cannot cut,
                // shows an error and closes the screen.
                val sala = this.transaction!!.version + " " + this.transaction!!.format
                val nombreCine: String? =
                    CoreApplication.Companion.getAppContext().getCinema(this.transaction!!.cinemaId.toString())!!.name
                val cine = CoreApplication.Companion.getAppContext()
                    .getCinema(this.transaction!!.cinemaId.toString())
                val fecha = CinemaUtils.formatDate(
                    CinemaUtils.DATE_FORMAT_SHOW_THANKU,
                    CinemaUtils.parseDate(
                        CinemaUtils.DATE_FORMAT_LONG,
                        this.transaction!!.getDtm().toString()
                    )
                )

                // Upper-cases only the first character of the formatted date, so "sábado 12"
                // becomes "Sábado 12"; the rest is kept as formatted.
                val df: String =
                    fecha.substring(0, 1).uppercase(Locale.getDefault()) + fecha.substring(1)

                val hour = CinemaUtils.formatDate(
                    CinemaUtils.DATE_FORMAT_TIME,
                    CinemaUtils.parseDate(
                        CinemaUtils.DATE_FORMAT_LONG,
                        this.transaction!!.getDtm().toString()
                    )
                )

                var firstLetterUpperCase = df
                // Shows whose formatted hour starts with 00, 01 or 02 get the "Trasnoche - "
                // prefix. An hour of "01:30" qualifies and "03:00" does not.
                if (hour != null && (hour.startsWith("00") || hour.startsWith("01") || hour.startsWith(
                        "02"
                    ))
                ) {
                    firstLetterUpperCase = "Trasnoche - " + firstLetterUpperCase
                }

                val film = this.transaction!!.film
                // Without a film the header stays unfilled, but the screen remains open.
                if (film != null) {
                    movieSummary.setData(
                        film, sala, nombreCine, firstLetterUpperCase, hour,
                        this.transaction!!.getOvernightAdvert()
                    )
                }
            } catch (e: Exception) {
                this.showDialog("Ocurrió un error, por favor vuelva a intentar", "Error")
                this.finish()
                return
            }

            // The next button starts enabled in a ticket order because an empty cart is allowed:
            // the next button then goes straight to PurchaseActivity.
            this.toggleNextButton(true)
            binding!!.historyBar.setVisibility(View.GONE)

            // Fixes the summary list height at 360 dp. On a screen with density 2.0 that is 720
            // pixels, after truncation to Int.
            val pixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                360f,
                getResources().getDisplayMetrics()
            )
            val params: ViewGroup.LayoutParams =
                binding!!.summaryScroll.getLayoutParams()
            params.height = pixels.toInt()
            binding!!.summaryScroll.setLayoutParams(params)
            binding!!.summaryScroll.requestLayout()

            // With currentCinema set, this stores its id in the transaction and requests the
            // catalogue. If currentCinema is still null, it only wires the cinema button.
            updateSelectedCinema()
        } else {
            showActionBar()
            isExchange = getIntent().getBooleanExtra(EXTRA_IS_EXCHANGE, false)

            // A fresh purchase starts a new container and stores it in CoreApplication, so other
            // screens read the same object.
            if (!isExchange) {
                this.transaction = TransactionContainer()

                // idTempTrans aleatorio
                val random = Random().nextInt(99999) + 1000

                this.currentCinema = CoreApplication.Companion.getAppContext().getPreferredCinema()
                // nextInt(99999) yields 0 to 99998, so the temporary id is a number from 1000 to
                // 100998, stored as text.
                this.transaction!!.setTransIdTemp(random.toString())
                if (this.currentCinema != null) {
                    this.transaction!!.cinemaId = this.currentCinema!!.id
                }
                CoreApplication.Companion.getAppContext().transactionContainer = this.transaction
            } else {
                // An exchange reuses the stored container and starts the cart from the candies it
                // already holds. A null container leaves the cart null until the check after the
                // branches makes it empty.
                this.transaction = CoreApplication.Companion.getAppContext().getTransactionContainer()
                if (this.transaction != null) {
                    this.candysSelection = this.transaction!!.getCandys()
                }

                try {
                    this.currentCinema = CoreApplication.Companion.getAppContext()
                        .getCinema(this.transaction!!.cinemaId.toString())
                } catch (n: NullPointerException) {
                    this.currentCinema = CoreApplication.Companion.getAppContext().getPreferredCinema()
                }
            }

            // The first pick from the cinema list must not prompt about clearing the cart.
            isFirstCinemaSelection = true

            // Outside a ticket order there is no film, so the header is hidden and the next button
            // waits for the cart.
            movieSummary.setVisibility(View.GONE)
            this.toggleNextButton(false)


            // Without a member the rest of setup is skipped. onLoginSuccess then recreates the
            // activity so onCreate runs again with the member, and onLoginCancel leaves for
            // MainActivity.
            if (CoreApplication.Companion.getAppContext().getMember() == null) {
                this.login()
                return
            } else {
                // updateUserInfo also replaces currentCinema with the preferred cinema, stores the
                // container again, and opens the cinema list.
                this.updateUserInfo()
            }
        }

        // Guarantees a non-null cart for updatePurchaseSummary and the pick listener, both of
        // which unwrap it.
        if (this.candysSelection == null) this.candysSelection = ArrayList<Price>()

        // First render of the summary. It shows any ticket lines from the transaction and any
        // candies carried into an exchange.
        updatePurchaseSummary()

        // The cart is written into the member's transaction before branching, and the add-to-cart
        // event reads it. From there, an exchange checks stock per candy, a fresh purchase opens a
        // new order, and a ticket order either orders its candies or, with an empty cart, goes
        // straight on.
        binding!!.nextButton.setOnClickListener(View.OnClickListener { v: View? ->
            this@CandyActivity.transaction!!.setCandys(this@CandyActivity.candysSelection)
            logCandyAddToCart()

            if (this@CandyActivity.isExchange) {
                // Collects each cart candy's strMCode and title at matching indexes for the
                // availability call.
                val candyExchangeTrans =
                    CoreApplication.Companion.getAppContext().getTransactionContainer()
                val mcodesTemp: MutableList<kotlin.String?> =
                    ArrayList<kotlin.String?>()
                val titleItemTemp: MutableList<kotlin.String?> =
                    ArrayList<kotlin.String?>()

                val candysExchange = candyExchangeTrans!!.getCandys()
                for (i in candysExchange!!.indices) {
                    mcodesTemp.add(candysExchange.get(i).strMCode)
                    titleItemTemp.add(candysExchange.get(i).title)
                }
                // Precondition: the container has a cinemaId and a member is logged in; both are
                // unwrapped here.
                searchDisponibilidad_getCandysEx(
                    mcodesTemp.toTypedArray(), titleItemTemp.toTypedArray(),
                    candyExchangeTrans.cinemaId!!,
                    CoreApplication.Companion.getAppContext().getMember()!!.getMemberId()
                )
            } else {
                if (!this@CandyActivity.isTicketOrder) {
                    val transaction =
                        CoreApplication.Companion.getAppContext().getTransactionContainer()

                    if (transaction != null) {
                        // Sets the shared container to type 1, starts its countdown and copies
                        // this screen's cinema into it before the new-order request.
                        transaction.setTransactionType(1)
                        transaction.initCountdown()
                        transaction.cinemaId = this@CandyActivity.transaction!!.cinemaId
                    }

                    this@CandyActivity.showProgress("Procesando pedido...")

                    // OrderNewTransactionCallback receives the outcome of the new-order request
                    // for this cinema.
                    CallWSOrderNew(
                        OrderNewTransactionCallback(this@CandyActivity)
                    ).execute(this@CandyActivity.transaction!!.cinemaId)
                } else {
                    // In a ticket order with candies, the container gets type 0 and
                    // callOrderCandys sends them. An empty cart skips the candy order.
                    if (this@CandyActivity.candysSelection!!.size > 0) {
                        val transaction =
                            CoreApplication.Companion.getAppContext().getTransactionContainer()

                        if (transaction != null) {
                            transaction.setTransactionType(0)
                        }
                        this@CandyActivity.callOrderCandys()
                    } else {
                        this@CandyActivity.goNext()
                    }
                }
            }
        })

        // Lets the framework fit the content inside the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val insets = ViewCompat.getRootWindowInsets(binding!!.root)?.getInsets(WindowInsetsCompat.Type.statusBars())
        val statusBarHeight = insets?.top
    }

    /**
     * Converts scale-independent pixels to whole pixels by truncating. 45 sp at a scaled density
     * of 2.0 gives 90.
     */
    private fun spToPx(sp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        ).toInt()

    /**
     * Gives the summary toggle a 45 sp top margin when it is hidden or detached from a parent, and
     * 0 otherwise. Returns early when the binding is null or the layout params are not
     * RelativeLayout params.
     */
    private fun updateSummaryToggleMargin() {
        val toggle = binding?.summaryToggleButton
        val lp = toggle?.layoutParams as? RelativeLayout.LayoutParams ?: return
        lp.topMargin = if (toggle!!.visibility == View.GONE || toggle.parent == null)
            spToPx(45f)
        else
            0
        toggle.layoutParams = lp
    }

    /**
     * Recreating runs onCreate again, which now finds the member and continues setup. If there is
     * still no member, the screen closes.
     */
    override fun onLoginSuccess() {
        if (CoreApplication.Companion.getAppContext().getMember() != null) {
            this.recreate()
        } else {
            this.finish()
        }
    }

    /**
     * A cancelled login leaves this screen for MainActivity.
     */
    override fun onLoginCancel() {
        startActivity(
            Intent(
                this@CandyActivity,
                MainActivity::class.java
            )
        )
        this.finish()
    }

    /**
     * Fills the greeting and points text. It then replaces the transaction (outside an exchange)
     * with a new one for the preferred cinema and opens the cinema list.
     */
    protected fun updateUserInfo() {
        // The greeting and points text depend on the member's loyalty data. Any failure falls back
        // to the plain greeting or the non-member text.
        val member = CoreApplication.Companion.getAppContext().getMember()


        if (member != null && member.getLoyaltyData() != null) {
            try {
                binding!!.userName.setText(
                    "HOLA " + member.getFirstName()
                        ?.uppercase(Locale.getDefault()) + ", "
                )
            } catch (e: Exception) {
                binding!!.userName.setText("HOLA")
            }

            try {
                val data = member.getLoyaltyData()

                if (data != null) {
                    // A loyalty status above 0 shows the points balance; 0 or below shows the
                    // non-member text.
                    if (data.getLoyaltyStatus() > 0) {
                        binding!!.userPoints.setText("Tenés " + data.getPoints() + " Puntos CineFAN")
                    } else {
                        binding!!.userPoints.setText("No eres miembro CineFAN")
                    }
                }
            } catch (e: Exception) {
                binding!!.userPoints.setText("No eres miembro CineFAN")
            }
        } else {
            binding!!.userPoints.setText("No eres miembro CineFAN")
        }

        // Only wires the cinema button to reopen pickerCinemas. The list itself is shown at the
        // end of this method.
        this.onCinemaClick(null)

        // Outside an exchange, a new container with a new random temporary id replaces the current
        // one, both here and in CoreApplication; an exchange keeps its container and candies.
        if (!isExchange) this.transaction = TransactionContainer()

        // idTempTrans aleatorio
        val random = Random().nextInt(99999) + 1000

        // The preferred cinema replaces currentCinema here in every mode, including an exchange,
        // and its id goes into the transaction.
        this.currentCinema = CoreApplication.Companion.getAppContext().getPreferredCinema()
        this.transaction!!.setTransIdTemp(random.toString())
        if (this.currentCinema != null) {
            this.transaction!!.cinemaId = this.currentCinema!!.id
        }

        CoreApplication.Companion.getAppContext().setTransactionContainer(this.transaction)

        // When the cart holds candies, only cinemas that offer the last candy for exchange are
        // listed. For example, if availability lists cinemas 3 and 7 for that candy's code, the
        // loops take those two from getCinemas in that order. Ids with no matching cinema are
        // skipped.
        if (this.transaction!!.getCandys() != null) {
            val candys = this.transaction!!.getCandys()
            if (candys != null && candys.size > 0) {
                val lastCandy =
                    searchCandyInCandysExchange(candys[candys.size - 1].strMCode)

                val candysTempModel2: java.util.ArrayList<Cinema> = java.util.ArrayList<Cinema>()

                val cinemas = CoreApplication.Companion.getAppContext().getCinemas()
                val cinemaSize = cinemas.size
                for (y in lastCandy.indices) {
                    for (x in 0 until cinemaSize) {
                        if (cinemas[x].getId() == lastCandy[y]) {
                            candysTempModel2.add(cinemas[x])
                            break
                        }
                    }
                }
                // An empty match still opens the dialog, with no cinemas in it.
                this.showCinemasFiltered(candysTempModel2)
            } else {
                this.showCinemasFiltered(CoreApplication.Companion.getAppContext().getCinemas())
            }
        } else {
            this.showCinemasFiltered(CoreApplication.Companion.getAppContext().getCinemas())
        }
    }

    /**
     * Returns the ids of availability entries whose candy list contains mCode, at most once per
     * entry. An exception, such as an entry with no candy list, ends the scan and keeps the ids
     * found so far.
     */
    private fun searchCandyInCandysExchange(mCode: String?): ArrayList<kotlin.String?> {
        val temp = CoreApplication.Companion.getAppContext().getCinemaDispExchanges()
        val finalCine: ArrayList<kotlin.String?> = ArrayList<kotlin.String?>()
        try {
            for (d in temp.indices) {
                val cinemaDisp = temp[d]

                for (dPromos in cinemaDisp.candys!!.indices) {
                    if (cinemaDisp.candys!![dPromos]?.mCode == mCode) {
                        finalCine.add(cinemaDisp.id)
                        break
                    }
                }
            }
        } catch (e: Exception) {
        }

        return finalCine
    }

    /**
     * Requests the catalogue for the transaction's cinema, sending the member id and the temporary
     * id. On success the categories are stored and drawn. On error a dialog shows the message and
     * the pickers already on screen stay.
     */
    protected fun updatePrices() {
        this.showProgress("Obteniendo productos...")

        CallWSGetCandys(object : CallWSGetCandys.OnGetCandys {
            override fun onGetCandys(categories: java.util.ArrayList<PriceCategory>?) {
                this@CandyActivity.categories = categories
                Log.e("Valoores--", Gson().toJson(categories))
                this@CandyActivity.hideProgress()
                this@CandyActivity.displayPrices()
            }

            override fun onGetCandysError(error: String?) {
                this@CandyActivity.hideProgress()
                this@CandyActivity.showDialog(error, "Error")
            }
        }).execute(
            CoreApplication.Companion.getAppContext().getMember()?.getMemberId(),
            this.transaction?.cinemaId,
            this.transaction?.getTransIdTemp()
        )
    }

    /**
     * Rebuilds one TicketPicker per category from scratch, so repeated calls do not stack pickers.
     * It ends with a summary refresh, which lets the new pickers mark what the cart already holds.
     */
    protected fun displayPrices() {
        binding!!.pickerContainer.removeAllViews()

        // En canje solo se muestran los candys aptos para canje
        if (isExchange) {
            // Copies each category with only its products that pass fitExchange, each cloned, and
            // drops categories left empty. If no product qualifies anywhere, the unfiltered
            // catalogue is kept.
            val candys = java.util.ArrayList<PriceCategory>()
            var i = 0
            while (i < this.categories!!.size) {
                val categoria = this.categories!!.get(i)
                val cat = PriceCategory()
                cat.categoryId = categoria.categoryId
                cat.cssClass = categoria.cssClass
                cat.title = categoria.title
                cat.isShowTitle = categoria.isShowTitle
                cat.candys = java.util.ArrayList()

                var inserted = false
                for (price in categoria.candys!!) {
                    if (price != null && price.fitExchange()) {
                        cat.candys?.add(price.clone())
                        inserted = true
                    }
                }
                if (inserted) {
                    candys.add(cat)
                }
                i++
            }

            // Because categories is replaced, a later call filters the already filtered list.
            if (candys.size > 0) {
                categories = candys
            }

        }

        // Each category gets a picker wired to ticketSelectedListener and an item-list analytics
        // event.
        for (category in categories!!) {
            val picker = LayoutInflater.from(this).inflate(
                R.layout.item_ticket_picker, null, false
            ) as TicketPicker
            picker.setOnTicketPickerSelectedListener(ticketSelectedListener)
            TicketSelectorActivity.ocultarDescripcion = true
            picker.setPiceList(category.candys as java.util.ArrayList<Price>)
            picker.setCategory(category.title)
            binding!!.pickerContainer.addView(picker as View)
            logCandyViewItemList(category)
        }

        updatePurchaseSummary()
    }

    /**
     * Handles a pick from any picker. It returns true when the add routine ran to its end, and
     * false when a check refused the pick, a dialog chain took over, or nothing applied. It first
     * works out the candy's points, then loads the member's points balance and admits message, and
     * branches on whether that message exists and on the purchase type.
     */
    private val ticketSelectedListener: TicketPicker.OnTicketPickerSelected = object : TicketPicker.OnTicketPickerSelected {
        override fun onTicketSelected(
            selectedPrice: Price?,
            type: Int,
            posicion: Int,
            puntoSeleccionadoCand: Int
        ): Boolean {
            // Products without buy options skip everything and reach the final return false.
            if (selectedPrice?.buyOptions != null && !selectedPrice.buyOptions.isEmpty()) {
                val option = selectedPrice.buyOptions
                // Every buy option is visited. selectedPesosTemp therefore ends with the value of
                // the last option, and entradaSeleccionada with the points of the last balance
                // that has id 9. Both are static and keep their earlier value when nothing
                // matches.
                for (buyOption in option) {
                    selectedPesosTemp = buyOption.value
                    if (buyOption.lstBalances != null) {
                        for (lst in buyOption.lstBalances) {
                            if (lst != null) {
                                try {
                                    if (lst.intBalanceId == 9) {
                                        TicketSelectorActivity.entradaSeleccionada = lst.points!!
                                    }
                                } catch (_: Exception) {
                                    Log.e("Error", "")
                                }
                            }
                        }
                    }
                }
                // Puntos del candy según el tipo de compra
                when (type) {
                    // Type 1 reads points from the first buy option, or from the second when the
                    // first option's first balance has id 0. The first balance with id 1 supplies
                    // the points. For example, options [A with a balance of id 0, B with a balance
                    // of id 1 worth 120 points] give 120. With no such balance,
                    // puntoSeleccionadoCandy keeps its earlier value.
                    1 -> {
                        if (selectedPrice != null) {
                            if (selectedPrice.buyOptions != null && !selectedPrice.buyOptions.isEmpty()) {
                                var currentPrice = selectedPrice.buyOptions[0];
                                if (selectedPrice.buyOptions[0].lstBalances != null) {
                                    if (selectedPrice.buyOptions[0].lstBalances[0] != null && selectedPrice.buyOptions[0].lstBalances[0]!!.intBalanceId == 0) {
                                        currentPrice = selectedPrice.buyOptions[1]
                                    }
                                }

                                if (currentPrice != null && currentPrice.lstBalances != null) {

                                    for (lst in currentPrice.lstBalances) {
                                        val cadena2: String =
                                            "No se encontraron números en el texto2. " + lst?.intBalanceId
                                        println(cadena2)
                                        if (lst != null) {
                                            if (lst.intBalanceId == 1) {
                                                puntoSeleccionadoCandy = lst.points!!
                                                val cadena: String =
                                                    "No se encontraron números en el texto1. " + lst.points
                                                println(cadena)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Type 2 prefers the second buy option when there is more than one, falling
                    // back to the first when the second's first balance has id 0. A single option
                    // is used as it is. Points come from the first balance with id 1, as for type
                    // 1.
                    2 -> {
                        if (selectedPrice != null) {
                            if (selectedPrice.buyOptions != null && !selectedPrice.buyOptions.isEmpty()) {
                                val cadena00: String =
                                    "No se encontraron números en el texto5. " + selectedPrice.buyOptions.size.toString()
                                println(cadena00)

                                if (selectedPrice.buyOptions.size > 1) {
                                    var currentPrice = selectedPrice.buyOptions[1]
                                    if (currentPrice.lstBalances != null && !currentPrice.lstBalances.isEmpty()) {
                                        if (currentPrice.lstBalances != null) {
                                            if (currentPrice.lstBalances[0] != null && currentPrice.lstBalances[0]!!.intBalanceId == 0) {
                                                currentPrice = selectedPrice.buyOptions[0]
                                            }
                                        }
                                        if (currentPrice != null && currentPrice.lstBalances != null) {

                                            for (lst in currentPrice.lstBalances) {
                                                val cadena5: String =
                                                    "No se encontraron números en el texto4. " + lst?.intBalanceId
                                                println(cadena5)
                                                if (lst != null) {
                                                    if (lst.intBalanceId == 1) {
                                                        puntoSeleccionadoCandy = lst.points!!
                                                        val cadena: String =
                                                            "No se encontraron números en el texto3. " + lst.points
                                                        println(cadena)
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    val currentPrice = selectedPrice.buyOptions[0]
                                    if (currentPrice != null && currentPrice.lstBalances != null) {

                                        for (lst in currentPrice.lstBalances) {
                                            val cadena5: String =
                                                "No se encontraron números en el texto4:. " + lst?.intBalanceId
                                            println(cadena5)
                                            if (lst != null) {
                                                if (lst.intBalanceId == 1) {
                                                    puntoSeleccionadoCandy = lst.points!!
                                                    val cadena: String =
                                                        "No se encontraron números en el texto3-. " + lst.points
                                                    println(cadena)
                                                    break
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }

                // memberMessageTypes keeps the member's balance types with id 1; the checks below
                // compare against its first entry's points. bomsArrayList keeps member messages of
                // type CFTotalAdmits.
                val bomsArrayList = ArrayList<MemberMessage?>()
                val memberMessageTypes = ArrayList<BalancesTypes?>()
                val appSettings = CoreApplication.Companion.getAppContext().getAppSettings()
                val settings = java.util.ArrayList<SettingItem>()
                // The value of the first booking_fee_conc_value setting, parsed as Int, becomes
                // serviciosCandy. updatePurchaseSummary adds it once as the candy service fee.
                for (item in appSettings.getSettings()) {
                    if (item.getName() == "booking_fee_conc_value") {
                        settings.add(item)
                    }
                }

                serviciosCandy = settings[0].value.toInt()

                // A missing member, missing loyalty data or missing list stops the scan. The lists
                // keep what was found, and only a log line records the failure.
                try {
                    val member = CoreApplication.Companion.getAppContext().getMember()!!
                    val totalPointsMember = member.getLoyaltyData()
                    for (x in totalPointsMember?.getBalancesTypes()!!) {
                        if (x != null && x.getBalanceTypeID() == 1) {
                            memberMessageTypes.add(x)
                        }
                    }
                    for (Bom in CoreApplication.Companion.getAppContext().getMember()!!.getLoyaltyData()?.getMemberMessage()!!) {
                        if (Bom?.getType() == "CFTotalAdmits") {
                            bomsArrayList.add(Bom)
                        }

                    }
                } catch (e: Exception) {
                    Log.e("Error", "getLoyaltyData en el candy Error")
                }

                // Without an admits message, no points or admits check runs. A product with BOMs
                // opens its option dialogs at the first group; any other product is added
                // directly.
                if (bomsArrayList.size == 0) {
                    //bomsArrayList no tiene resultados
                    Log.e("RESPUESTA BOMs1", Gson().toJson(selectedPrice.bOMs));
                    if (selectedPrice.bOMs != null) {
                        println("MOSTRAR POPIN");
                        // The dialog chain adds the candy itself once its last group is confirmed,
                        // so this pick ends at the final return false.
                        mostrarDialogo(0, selectedPrice.bOMs, selectedPrice, type)
                    } else if (selectedPrice.bOMs == null && selectionEnable) {
                        // This is the add routine, repeated in each branch below. The picked price
                        // gets quantity 1 and this type, the per-order limit is checked, and then
                        // an existing line with the same code and type is incremented or a clone
                        // is appended.
                        try {
                            selectedPrice.purchaseQty = 1
                            selectedPrice.purchaseType = type
                            var totalQty = 0
                            // Sums the units already in the cart from each line's purchaseQty and
                            // its first buy option's buttonQty.
                            for (i in candysSelection!!.indices) {
                                val candySelected = candysSelection!!.get(i)

                                for (b in 0..<candySelected.buyOptions.size) {
                                    val qty = candySelected.purchaseQty *
                                            candySelected.buyOptions.get(0).buttonQty

                                    if (qty != 0) {
                                        totalQty += qty
                                    }
                                }
                            }
                            // The order limit comes from CoreApplication, and a value of 0 means
                            // 7. A value that is not a number throws, and the catch returns false.
                            var maxProducts = (Integer.parseInt(
                                CoreApplication.get_order_max_candys(CoreApplication.Companion.getAppContext())
                            ))

                            if (maxProducts == 0) {
                                maxProducts = 7
                            }

                            var allowAdd = true
                            var added = false
                            // For example, with a limit of 7, six units in the cart and a product
                            // sold in packs of 2, 6 + 2 = 8 exceeds the limit. The dialog shows,
                            // and added is set so no line is appended.
                            if (totalQty + selectedPrice.buyOptions[0].buttonQty > maxProducts) {
                                showDialog(
                                    ("EL MÁXIMO ES DE " + maxProducts + " PRODUCTOS POR OPERACIÓN."),
                                    "Error"
                                )
                                allowAdd = false
                                added = true
                            }

                            if (allowAdd) {
                                // A line matches on strMCode and purchaseType, then on a buy
                                // option of the same type. Only the first match is touched.
                                for (candySelected in candysSelection!!) {
                                    if (selectedPrice.strMCode == candySelected.strMCode &&
                                        candySelected.purchaseType == type
                                    ) {
                                        for (b in 0..<candySelected.buyOptions.size) {
                                            if (candySelected.buyOptions[b].type == type) {
                                                // Before incrementing, the cart's points plus this
                                                // product's purchasePoints must fit the member's
                                                // points. With 500 available, 400 used and 150
                                                // needed, the dialog says 100 points are available
                                                // and 50 more are needed, and the pick returns
                                                // false.
                                                if (this@CandyActivity.currentSelectedPoints +
                                                    selectedPrice.purchasePoints
                                                    > this@CandyActivity.userAvailablePoints
                                                ) {
                                                    this@CandyActivity.showDialog(
                                                        (("Dispones de " +
                                                                (this@CandyActivity.userAvailablePoints -
                                                                        this@CandyActivity.currentSelectedPoints) + " puntos. "
                                                                + "Necesitas " +
                                                                (this@CandyActivity.currentSelectedPoints +
                                                                        selectedPrice.purchasePoints - this@CandyActivity.userAvailablePoints)) + " puntos adicionales"),
                                                        "Puntos Insuficientes"
                                                    )
                                                    return false
                                                }
                                                // maxQty / buttonQty is whole-number division. With
                                                // maxQty 6 and buttonQty 2, up to 3 packs are
                                                // allowed: a line at 2 goes to 3, and a line at 3
                                                // shows the limit dialog instead.
                                                if (candySelected.buyOptions[b].maxQty /
                                                    candySelected.buyOptions[b].buttonQty
                                                    > candySelected.purchaseQty
                                                ) {
                                                    candySelected.purchaseQty = (candySelected.purchaseQty + 1)
                                                    Log.i(
                                                        "CANDY", "Purchase Qty " +
                                                                candySelected.purchaseQty
                                                    )
                                                } else
                                                    showDialog(
                                                        "Has alcanzado el límite de compra para este candy",
                                                        "Atención"
                                                    )
                                                added = true
                                                break
                                            }
                                        }
                                        if (added) {
                                            break
                                        }
                                    }
                                }
                            }
                            // With no matching line, a clone of the picked price is appended and
                            // the pop-in names its code.
                            if (!added) {
                                candysSelection!!.add(selectedPrice.clone())
                                showAlertPopIn(selectedPrice.strMCode, null, null)
                                Log.i("CANDY", "Added type " + type + " -- " + selectedPrice.strMCode)
                            }
                            // Rebuilding the summary also refreshes currentSelectedPoints and the
                            // picker marks, and the summary opens if it was closed.
                            updatePurchaseSummary()
                            if (binding!!.summaryScroll.getVisibility() == View.GONE) {
                                onSummaryToggleClick(null)
                            }
                            return true
                        } catch (e: Exception) {
                            // Any exception in the routine, such as a non-numeric order limit,
                            // ends the pick with false.
                            e.printStackTrace()
                            return false
                        }
                    }
                } else {
                    //bomsArrayList tiene resultados
                    Log.e("RESPUESTA BOMs2", Gson().toJson(selectedPrice.bOMs));
                    // With an admits message, the first run of digits in its text becomes the
                    // admits count, so a text containing "12" gives 12. Text without digits leaves
                    // the count at 0.
                    var valueAdmitidos = 0
                    val member = bomsArrayList.get(0)
                    val text = member!!.getTextValue()

                    // Patrón para encontrar números
                    val patron: Pattern = Pattern.compile("\\d+")
                    // find() is called once, so only the first run of digits counts.
                    val matcher: Matcher = patron.matcher(text)

                    // Buscar el número en el texto
                    if (matcher.find()) {
                        val valorStr: String = matcher.group()

                        // Convertir el número encontrado a entero
                        valueAdmitidos = valorStr.toInt()
                        val cadena: String = "Número: $valueAdmitidos"
                        println(cadena)
                    } else {
                        println("No se encontraron números en el texto.")
                    }
                    // Types 1 and 2 are checked against the id-1 balance or the admits count. Type
                    // 3 is added without checks, and any other type ends with false.
                    when (type) {
                        1 -> {
                            Log.e("RESPUESTA BOMs3", Gson().toJson(selectedPrice.bOMs));
                            // Type 1 with more than 50 points is checked against the first id-1
                            // balance. With that balance at 450, 300 points already in the cart
                            // and 200 for this candy, 500 exceeds 450. The message then shows 450
                            // PTS. and 50 PTS missing, and the pick returns false.
                            if (puntoSeleccionadoCandy > 50) {
                                val formulaCandyPoints: Int =
                                    puntoSeleccionadoCandy + currentSelectedPoints
                                if (formulaCandyPoints > memberMessageTypes[0]!!.getPoints()) {
                                    var value: String? =
                                        memberMessageTypes[0]!!.getPoints().toString()
                                    value = "$value PTS."
                                    val mensaje: String =
                                        "PTS INSUFICIENTES. DISPONES DE <b>" + value + "</b> NECESITAS <b>" +
                                (formulaCandyPoints - memberMessageTypes[0]!!.getPoints()) + " PTS</b> ADICIONALES."

                                    // Html.fromHtml renders the <b> tags. A further bold span is
                                    // set from the position of the tagged balance in the raw
                                    // message, and showDialogNegrita shows the result.
                                    val mensajeFinal: SpannableString =
                                        SpannableString(Html.fromHtml(mensaje))
                                    val indice: Int = mensaje.indexOf("<b>" + value + "</b>")
                                    val longitud: Int = value!!.length
                                    mensajeFinal.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        indice,
                                        indice + longitud,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    showDialogNegrita(mensajeFinal, "ATENCIÓN");
                                    return false
                                } else {
                                    // Within the balance, BOM products open their dialogs and the
                                    // rest go through the add routine.
                                    if (selectedPrice.bOMs != null) {
                                        mostrarDialogo(0, selectedPrice.bOMs, selectedPrice, type)
                                    } else if (selectedPrice.bOMs == null && selectionEnable) {
                                        try {
                                            // Same add routine as in the branch without an admits
                                            // message.
                                            selectedPrice.purchaseQty = 1
                                            selectedPrice.purchaseType = type
                                            var totalQty = 0
                                            for (i in candysSelection!!.indices) {
                                                val candySelected = candysSelection!!.get(i)

                                                for (b in 0..<candySelected.buyOptions.size) {
                                                    val qty = candySelected.purchaseQty *
                                                            candySelected.buyOptions.get(0).buttonQty

                                                    if (qty != 0) {
                                                        totalQty += qty
                                                    }
                                                }
                                            }
                                            // Same order-limit rule: a stored limit of 0 becomes
                                            // 7.
                                            var maxProducts = (Integer.parseInt(
                                                CoreApplication.get_order_max_candys(CoreApplication.Companion.getAppContext())
                                            ))

                                            if (maxProducts == 0) {
                                                maxProducts = 7
                                            }

                                            var allowAdd = true
                                            var added = false
                                            // With a limit of 7 and seven units already in the
                                            // cart, even a single-unit product is refused.
                                            if (totalQty + selectedPrice.buyOptions[0].buttonQty > maxProducts) {
                                                showDialog(
                                                    ("EL MÁXIMO ES DE " + maxProducts + " PRODUCTOS POR OPERACIÓN."),
                                                    "Error"
                                                )
                                                allowAdd = false
                                                added = true
                                            }

                                            if (allowAdd) {
                                                // An existing line of the same code and type gets
                                                // one more pack, after the points check.
                                                for (candySelected in candysSelection!!) {
                                                    if (selectedPrice.strMCode == candySelected.strMCode &&
                                                        candySelected.purchaseType == type
                                                    ) {
                                                        for (b in 0..<candySelected.buyOptions.size) {
                                                            if (candySelected.buyOptions[b].type == type) {
                                                                // With 300 points available, 300 used and 20 needed,
                                                                // the dialog reports 0 available and 20 more needed.
                                                                if (this@CandyActivity.currentSelectedPoints +
                                                                    selectedPrice.purchasePoints
                                                                    > this@CandyActivity.userAvailablePoints
                                                                ) {
                                                                    this@CandyActivity.showDialog(
                                                                        (("Dispones de " +
                                                                                (this@CandyActivity.userAvailablePoints -
                                                                                        this@CandyActivity.currentSelectedPoints) + " puntos. "
                                                                                + "Necesitas " +
                                                                                (this@CandyActivity.currentSelectedPoints +
                                                                                        selectedPrice.purchasePoints - this@CandyActivity.userAvailablePoints)) + " puntos adicionales"),
                                                                        "Puntos Insuficientes"
                                                                    )
                                                                    return false
                                                                }
                                                                // With maxQty 5 and buttonQty 2, integer division
                                                                // allows 2 packs, so a line at 2 shows the limit
                                                                // dialog.
                                                                if (candySelected.buyOptions[b].maxQty /
                                                                    candySelected.buyOptions[b].buttonQty
                                                                    > candySelected.purchaseQty
                                                                ) {
                                                                    candySelected.purchaseQty = (candySelected.purchaseQty + 1)
                                                                    Log.i(
                                                                        "CANDY", "Purchase Qty " +
                                                                                candySelected.purchaseQty
                                                                    )
                                                                } else
                                                                    showDialog(
                                                                        "Has alcanzado el límite de compra para este candy",
                                                                        "Atención"
                                                                    )
                                                                added = true
                                                                break
                                                            }
                                                        }
                                                        if (added) {
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                            // A new code or type becomes its own line.
                                            if (!added) {
                                                candysSelection!!.add(selectedPrice.clone())
                                                showAlertPopIn(selectedPrice.strMCode, null, null)
                                                Log.i(
                                                    "CANDY",
                                                    "Added type " + type + " -- " + selectedPrice.strMCode
                                                )
                                            }
                                            updatePurchaseSummary()
                                            if (binding!!.summaryScroll.getVisibility() == View.GONE) {
                                                onSummaryToggleClick(null)
                                            }
                                            return true
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            return false
                                        }

                                    }
                                }
                            } else {
                                // Type 1 with 50 points or fewer is checked in admits instead, and
                                // only when entradaSeleccionada is under 50; at 50 or more nothing
                                // happens and the pick returns false. With 2 admits for this
                                // candy, 1 already in the cart and 2 available, 3 exceeds 2 and
                                // the dialog reports 1 missing.
                                if (TicketSelectorActivity.entradaSeleccionada < 50) {
                                    val formulaCandyEntradas: Int =
                                        TicketSelectorActivity.entradaSeleccionada + TicketSelectorActivity.currentSelectedEntrada
                                    if (formulaCandyEntradas > valueAdmitidos) {
                                        // After this dialog the pick ends at the final return
                                        // false.
                                        val formulaFaltantes = formulaCandyEntradas - valueAdmitidos
                                        showDialog("ENTRADAS INSUFICIENTES, TE FALTAN $formulaFaltantes ENTRADA.\n" +
                                                "SEGUÍ SUMANDO ENTRADAS CON TODAS TUS COMPRAS Y ACCEDE A ESTOS PREMIOS.", "ATENCIÓN")
                                    } else {
                                        // With enough admits, BOM products open their dialogs and
                                        // others use the add routine.
                                        if (selectedPrice.bOMs != null) {
                                            println("MOSTART POP IN");
                                            mostrarDialogo(0, selectedPrice.bOMs, selectedPrice, type)
                                        } else if (selectedPrice.bOMs == null && selectionEnable) {
                                            try {
                                                // Same add routine again, with quantity and type set
                                                // on the picked price.
                                                selectedPrice.purchaseQty = 1
                                                selectedPrice.purchaseType = type
                                                var totalQty = 0
                                                for (i in candysSelection!!.indices) {
                                                    val candySelected = candysSelection!!.get(i)

                                                    for (b in 0..<candySelected.buyOptions.size) {
                                                        val qty = candySelected.purchaseQty *
                                                                candySelected.buyOptions.get(0).buttonQty

                                                        if (qty != 0) {
                                                            totalQty += qty
                                                        }
                                                    }
                                                }
                                                // Order limit as above: 0 means 7.
                                                var maxProducts = (Integer.parseInt(
                                                    CoreApplication.get_order_max_candys(CoreApplication.Companion.getAppContext())
                                                ))

                                                if (maxProducts == 0) {
                                                    maxProducts = 7
                                                }

                                                var allowAdd = true
                                                var added = false
                                                // Packs are counted by the first buy option's
                                                // buttonQty, so a product sold in packs of 3 needs 3
                                                // free units.
                                                if (totalQty + selectedPrice.buyOptions[0].buttonQty > maxProducts) {
                                                    showDialog(
                                                        ("EL MÁXIMO ES DE " + maxProducts + " PRODUCTOS POR OPERACIÓN."),
                                                        "Error"
                                                    )
                                                    allowAdd = false
                                                    added = true
                                                }

                                                if (allowAdd) {
                                                    for (candySelected in candysSelection!!) {
                                                        if (selectedPrice.strMCode == candySelected.strMCode &&
                                                            candySelected.purchaseType == type
                                                        ) {
                                                            for (b in 0..<candySelected.buyOptions.size) {
                                                                if (candySelected.buyOptions[b].type == type) {
                                                                    // Points check before incrementing an existing line,
                                                                    // as in the other branches.
                                                                    if (this@CandyActivity.currentSelectedPoints +
                                                                        selectedPrice.purchasePoints
                                                                        > this@CandyActivity.userAvailablePoints
                                                                    ) {
                                                                        this@CandyActivity.showDialog(
                                                                            (("Dispones de " +
                                                                                    (this@CandyActivity.userAvailablePoints -
                                                                                            this@CandyActivity.currentSelectedPoints) + " puntos. "
                                                                                    + "Necesitas " +
                                                                                    (this@CandyActivity.currentSelectedPoints +
                                                                                            selectedPrice.purchasePoints - this@CandyActivity.userAvailablePoints)) + " puntos adicionales"),
                                                                            "Puntos Insuficientes"
                                                                        )
                                                                        return false
                                                                    }
                                                                    // When the pack limit is reached, the line keeps its
                                                                    // quantity and only the dialog shows.
                                                                    if (candySelected.buyOptions[b].maxQty /
                                                                        candySelected.buyOptions[b].buttonQty
                                                                        > candySelected.purchaseQty
                                                                    ) {
                                                                        candySelected.purchaseQty = (candySelected.purchaseQty + 1)
                                                                        Log.i(
                                                                            "CANDY", "Purchase Qty " +
                                                                                    candySelected.purchaseQty
                                                                        )
                                                                    } else
                                                                        showDialog(
                                                                            "Has alcanzado el límite de compra para este candy",
                                                                            "Atención"
                                                                        )
                                                                    added = true
                                                                    break
                                                                }
                                                            }
                                                            if (added) {
                                                                break
                                                            }
                                                        }
                                                    }
                                                }
                                                // Appends a clone and confirms it with the pop-in.
                                                if (!added) {
                                                    candysSelection!!.add(selectedPrice.clone())
                                                    showAlertPopIn(selectedPrice.strMCode, null, null)
                                                    Log.i(
                                                        "CANDY",
                                                        "Added type " + type + " -- " + selectedPrice.strMCode
                                                    )
                                                }
                                                updatePurchaseSummary()
                                                if (binding!!.summaryScroll.getVisibility() == View.GONE) {
                                                    onSummaryToggleClick(null)
                                                }
                                                return true
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                return false
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        // Type 2 with an admits message is checked in points only.
                        2 -> {
                            Log.e("RESPUESTA BOMs4", Gson().toJson(selectedPrice.bOMs));
                            // When the first buy option's value is not negative, the cart's points
                            // plus this candy's points must fit the first id-1 balance. A negative
                            // value skips the pick and it returns false.
                            if (option[0].value >= 0) {
                                val puntos2: Int = currentSelectedPoints + puntoSeleccionadoCandy
                                // With the balance at 450 and 300 + 200 = 500 points, the message
                                // reports 50 PTS missing, as for type 1.
                                if (puntos2 > memberMessageTypes[0]!!.getPoints()) {
                                    var value = memberMessageTypes[0]!!.getPoints().toString()
                                    value = "$value PTS."
                                    val mensaje: String =
                                        "PTS INSUFICIENTES. DISPONES DE <b>" + value + "</b> NECESITAS <b>" + (currentSelectedPoints + puntoSeleccionadoCandy - memberMessageTypes[0]!!.getPoints()) + " PTS</b> ADICIONALES."
                                    val mensajeFinal: SpannableString =
                                        SpannableString(Html.fromHtml(mensaje))
                                    val indice: Int = mensaje.indexOf("<b>" + value + "</b>")
                                    val longitud: Int = value.length
                                    mensajeFinal.setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        indice,
                                        indice + longitud,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    showDialogNegrita(mensajeFinal, "ATENCIÓN");
                                    return false
                                } else {

                                    // Within the balance, BOM products open their dialogs and the
                                    // rest go through the add routine.
                                    if (selectedPrice.bOMs != null) {
                                        mostrarDialogo(0, selectedPrice.bOMs, selectedPrice, type)
                                    } else if (selectedPrice.bOMs == null && selectionEnable) {
                                        try {
                                            // Same add routine as above.
                                            selectedPrice.purchaseQty = 1
                                            selectedPrice.purchaseType = type
                                            var totalQty = 0
                                            for (i in candysSelection!!.indices) {
                                                val candySelected = candysSelection!!.get(i)

                                                for (b in 0..<candySelected.buyOptions.size) {
                                                    val qty = candySelected.purchaseQty *
                                                            candySelected.buyOptions.get(0).buttonQty

                                                    if (qty != 0) {
                                                        totalQty += qty
                                                    }
                                                }
                                            }
                                            // Order limit read and defaulted to 7 when 0.
                                            var maxProducts = (Integer.parseInt(
                                                CoreApplication.get_order_max_candys(CoreApplication.Companion.getAppContext())
                                            ))

                                            if (maxProducts == 0) {
                                                maxProducts = 7
                                            }

                                            var allowAdd = true
                                            var added = false
                                            // The limit check uses the picked product's first buy
                                            // option pack size.
                                            if (totalQty + selectedPrice.buyOptions[0].buttonQty > maxProducts) {
                                                showDialog(
                                                    ("EL MÁXIMO ES DE " + maxProducts + " PRODUCTOS POR OPERACIÓN."),
                                                    "Error"
                                                )
                                                allowAdd = false
                                                added = true
                                            }

                                            if (allowAdd) {
                                                for (candySelected in candysSelection!!) {
                                                    if (selectedPrice.strMCode == candySelected.strMCode &&
                                                        candySelected.purchaseType == type
                                                    ) {
                                                        for (b in 0..<candySelected.buyOptions.size) {
                                                            if (candySelected.buyOptions[b].type == type) {
                                                                // Points check before incrementing an existing line.
                                                                if (this@CandyActivity.currentSelectedPoints +
                                                                    selectedPrice.purchasePoints
                                                                    > this@CandyActivity.userAvailablePoints
                                                                ) {
                                                                    this@CandyActivity.showDialog(
                                                                        (("Dispones de " +
                                                                                (this@CandyActivity.userAvailablePoints -
                                                                                        this@CandyActivity.currentSelectedPoints) + " puntos. "
                                                                                + "Necesitas " +
                                                                                (this@CandyActivity.currentSelectedPoints +
                                                                                        selectedPrice.purchasePoints - this@CandyActivity.userAvailablePoints)) + " puntos adicionales"),
                                                                        "Puntos Insuficientes"
                                                                    )
                                                                    return false
                                                                }
                                                                // Pack limit check with integer division, as above.
                                                                if (candySelected.buyOptions[b].maxQty /
                                                                    candySelected.buyOptions[b].buttonQty
                                                                    > candySelected.purchaseQty
                                                                ) {
                                                                    candySelected.purchaseQty = (candySelected.purchaseQty + 1)
                                                                    Log.i(
                                                                        "CANDY", "Purchase Qty " +
                                                                                candySelected.purchaseQty
                                                                    )
                                                                } else
                                                                    showDialog(
                                                                        "Has alcanzado el límite de compra para este candy",
                                                                        "Atención"
                                                                    )
                                                                added = true
                                                                break
                                                            }
                                                        }
                                                        if (added) {
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                            // A new code or type is appended as its own line.
                                            if (!added) {
                                                candysSelection!!.add(selectedPrice.clone())
                                                showAlertPopIn(selectedPrice.strMCode, null, null)
                                                Log.i(
                                                    "CANDY",
                                                    "Added type " + type + " -- " + selectedPrice.strMCode
                                                )
                                            }
                                            updatePurchaseSummary()
                                            if (binding!!.summaryScroll.getVisibility() == View.GONE) {
                                                onSummaryToggleClick(null)
                                            }
                                            return true
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                            return false
                                        }
                                    }

                                }
                            }

                        }

                        // Type 3 skips both the points check and the admits check.
                        3 -> {
                            Log.e("RESPUESTA BOMs5", Gson().toJson(selectedPrice.bOMs));
                            if (selectedPrice.bOMs != null) {
                                mostrarDialogo(0, selectedPrice.bOMs, selectedPrice, type)
                            } else if (selectedPrice.bOMs == null && selectionEnable) {
                                try {
                                    // Same add routine; only the points check on an existing line
                                    // still applies.
                                    selectedPrice.purchaseQty = 1
                                    selectedPrice.purchaseType = type
                                    var totalQty = 0
                                    for (i in candysSelection!!.indices) {
                                        val candySelected = candysSelection!!.get(i)

                                        for (b in 0..<candySelected.buyOptions.size) {
                                            val qty = candySelected.purchaseQty *
                                                    candySelected.buyOptions.get(0).buttonQty

                                            if (qty != 0) {
                                                totalQty += qty
                                            }
                                        }
                                    }
                                    var maxProducts = (Integer.parseInt(
                                        CoreApplication.get_order_max_candys(CoreApplication.Companion.getAppContext())
                                    ))

                                    if (maxProducts == 0) {
                                        maxProducts = 7
                                    }

                                    var allowAdd = true
                                    var added = false
                                    // Same order-limit refusal as above.
                                    if (totalQty + selectedPrice.buyOptions[0].buttonQty > maxProducts) {
                                        showDialog(
                                            ("EL MÁXIMO ES DE " + maxProducts + " PRODUCTOS POR OPERACIÓN."),
                                            "Error"
                                        )
                                        allowAdd = false
                                        added = true
                                    }

                                    if (allowAdd) {
                                        for (candySelected in candysSelection!!) {
                                            if (selectedPrice.strMCode == candySelected.strMCode &&
                                                candySelected.purchaseType == type
                                            ) {
                                                for (b in 0..<candySelected.buyOptions.size) {
                                                    if (candySelected.buyOptions[b].type == type) {
                                                        // With 100 available, 100 used and 10 needed, the
                                                        // dialog reports 0 available and 10 more needed.
                                                        if (this@CandyActivity.currentSelectedPoints +
                                                            selectedPrice.purchasePoints
                                                            > this@CandyActivity.userAvailablePoints
                                                        ) {
                                                            this@CandyActivity.showDialog(
                                                                (("Dispones de " +
                                                                        (this@CandyActivity.userAvailablePoints -
                                                                                this@CandyActivity.currentSelectedPoints) + " puntos. "
                                                                        + "Necesitas " +
                                                                        (this@CandyActivity.currentSelectedPoints +
                                                                                selectedPrice.purchasePoints - this@CandyActivity.userAvailablePoints)) + " puntos adicionales"),
                                                                "Puntos Insuficientes"
                                                            )
                                                            return false
                                                        }
                                                        // A line at its pack limit keeps its quantity.
                                                        if (candySelected.buyOptions[b].maxQty /
                                                            candySelected.buyOptions[b].buttonQty
                                                            > candySelected.purchaseQty
                                                        ) {
                                                            candySelected.purchaseQty = (candySelected.purchaseQty + 1)
                                                            Log.i(
                                                                "CANDY", "Purchase Qty " +
                                                                        candySelected.purchaseQty
                                                            )
                                                        } else
                                                            showDialog(
                                                                "Has alcanzado el límite de compra para este candy",
                                                                "Atención"
                                                            )
                                                        added = true
                                                        break
                                                    }
                                                }
                                                if (added) {
                                                    break
                                                }
                                            }
                                        }
                                    }
                                    // Appends a clone and confirms it with the pop-in.
                                    if (!added) {
                                        candysSelection!!.add(selectedPrice.clone())
                                        showAlertPopIn(selectedPrice.strMCode, null, null)
                                        Log.i(
                                            "CANDY",
                                            "Added type " + type + " -- " + selectedPrice.strMCode
                                        )
                                    }
                                    updatePurchaseSummary()
                                    if (binding!!.summaryScroll.getVisibility() == View.GONE) {
                                        onSummaryToggleClick(null)
                                    }
                                    return true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    return false
                                }
                            }
                        }
                    }
                }
            }
            // Reached when the product has no buy options, when a check only showed a dialog, when
            // the BOM dialogs took over, when selectionEnable is false, or when the type has no
            // branch.
            return false
        }
    }

    // Muestra el diálogo de opciones de cada BOM de forma recursiva
    private fun mostrarDialogo(
        posicion: Int,
        boMs: ArrayList<BOMs>?,
        selectedPrice: Price,
        type: Int) {
        // The BOMs go through Gson into org.json, so groups are read by their serialized names.
        // Options, strTitle, intMaxQty and strBOMItemId must match the JSON that Gson writes for
        // BOMs.
        try {
            val jsonArray = JSONArray(Gson().toJson(boMs))
            // Running past the last BOM ends the chain. This happens right after guardarData has
            // handled the last position and shown the pop-in if it added the candy.
            if (posicion < 0 || posicion >= jsonArray.length()) {
                // Todas las posiciones han sido mostradas
                return
            }
            // Each option in this group becomes a JSONObject handed to OpcionesAdapter.
            // guardarData later reads the options back from the adapter.
            val options = jsonArray.getJSONObject(posicion).getJSONArray("Options")
            val opciones: MutableList<JSONObject> = ArrayList<JSONObject>()
            for (i in 0..<options.length()) {
                opciones.add(options.getJSONObject(i))

            }

            val dialogo: Dialog = Dialog(this)
            dialogo.setContentView(R.layout.fragment_dialog)

            val titulo: TextView = dialogo.findViewById<TextView>(R.id.dialog_title)
            val subTitulo: TextView = dialogo.findViewById<TextView>(R.id.subTitle)
            val titulo2 = jsonArray.getJSONObject(posicion).getString("strTitle")
            // intMaxQty is read as text and passed unchanged to both the subtitle and the adapter.
            val cant = jsonArray.getJSONObject(posicion).getString("intMaxQty")

            titulo.setText(titulo2)
            subTitulo.setText("SELECCIONÁ HASTA " + cant + " PRODUCTOS O CONTINUA SIN AGREGAR PRODUCTOS")
            val adapter = OpcionesAdapter(opciones, this.baseContext, cant)
            val recyclerView = dialogo.findViewById<RecyclerView>(R.id.recyclerView)

            // Options are laid out in a two-column grid.
            recyclerView.setLayoutManager(GridLayoutManager(this.baseContext, 2))
            recyclerView.setAdapter(adapter)

            val btnVolver = dialogo.findViewById<Button>(R.id.btnVolver)
            val btnContinuar = dialogo.findViewById<Button>(R.id.btnContinuar)

            // Volver only closes this dialog, which ends the chain. Options saved from earlier
            // groups stay in dataRecogida.
            btnVolver.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialogo.dismiss()
                }
            })

            // Continuar saves this group's picks, opens the next group's dialog, then closes this
            // one. With two groups, group 0 is saved and group 1 opens. After group 1 is saved,
            // guardarData adds the candy, and the call for position 2 returns at once.
            btnContinuar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    guardarData(adapter, posicion, jsonArray, selectedPrice, type)
                    mostrarDialogo(posicion + 1, boMs, selectedPrice, type)
                    dialogo.dismiss()
                }
            })

            dialogo.show()

        } catch (e: JSONException) {
            // A group that lacks one of the expected keys only logs the JSONException and shows no
            // dialog.
            e.printStackTrace()
        }
    }

    /**
     * Saves the chosen options of group posicion into dataRecogida. At the last group, it adds the
     * candy to the cart with those options attached. Each kept option is tagged with the group's
     * strBOMItemId, gets unitPrice from intPrice, and takes its title from the matching option in
     * the price's BOMs.
     */
    private fun guardarData(
        adapter: OpcionesAdapter,
        posicion: Int,
        jsonArray: JSONArray,
        selectedPrice: Price,
        type: Int
    ) {
        val opciones = adapter.opcionesConIndicadores
        try {
            val strBOMItemId = jsonArray.getJSONObject(posicion).getString("strBOMItemId")
            for (opcion in opciones) {
                if (opcion != null) {
                    try {
                        opcion.put("strBOMItemId", strBOMItemId)

                        // Only options with a positive indicador are kept; calcularTotalSuma later
                        // multiplies intPrice by this same indicador.
                        if (opcion.optInt("indicador", 0) > 0) {
                            opcion.put("unitPrice", opcion.optInt("intPrice", 0))
                            // An OptionItemId of -1 means the key is missing, which skips the
                            // title lookup. A blank or missing title keeps the option's own
                            // strTitle.
                            val optionItemId = opcion.optInt("OptionItemId", -1)
                            if (optionItemId != -1) {
                                val strTitle =
                                    findOptionTitleInPrice(selectedPrice, optionItemId)
                                if (strTitle?.isNotEmpty() == true) {
                                    opcion.put("strTitle", strTitle)
                                }
                            }
                            dataRecogida.add(opcion)
                        }
                    } catch (e: JSONException) {
                        // A failing option is logged and skipped, and the rest of the group is
                        // still saved.
                        e.printStackTrace()
                    }
                }
            }


            // Only the last group adds the candy, and only with selectionEnable set and a member
            // with loyalty data. Otherwise the options wait in dataRecogida.
            if (posicion == jsonArray.length() - 1 && selectionEnable) {
                if (CoreApplication.Companion.getAppContext().getMember() != null &&
                    CoreApplication.Companion.getAppContext().getMember()!!
                        .getLoyaltyData() != null
                ) {
                    try {

                        selectedPrice.purchaseQty = 1
                        selectedPrice.purchaseType = type
                        // Counts cart units and reads the order limit as the add routine does,
                        // with 0 meaning 7.
                        var totalQty = 0
                        for (i in candysSelection!!.indices) {
                            val candySelected = candysSelection!!.get(i)

                            for (b in 0..<candySelected.buyOptions.size) {
                                val qty = candySelected.purchaseQty *
                                        candySelected.buyOptions.get(0).buttonQty

                                if (qty != 0) {
                                    totalQty += qty
                                }
                            }
                        }
                        var maxProducts = (Integer.parseInt(
                            CoreApplication.get_order_max_candys(CoreApplication.Companion.getAppContext())
                        ))

                        if (maxProducts == 0) {
                            maxProducts = 7
                        }

                        var allowAdd = true
                        var added = false
                        // Exceeding the limit shows the dialog and marks added, so nothing is
                        // appended.
                        if (totalQty + selectedPrice.buyOptions[0].buttonQty > maxProducts) {
                            showDialog(
                                ("EL MÁXIMO ES DE " + maxProducts + " PRODUCTOS POR OPERACIÓN."),
                                "Error"
                            )
                            added = true
                        } else {
                            allowAdd = false.not()
                        }

                        // Unlike the add routine, a matching cart entry is never incremented here.
                        // Each completed chain within the limits and points appends its own line.
                        if (allowAdd && !added) {
                            // For an existing line of the same code, type and buy-option type, a
                            // points refusal or a reached pack limit shows its dialog and sets
                            // added, which blocks the new line. With points and room left, the
                            // loop stops and the new line is appended below.
                            for (candySelected in candysSelection!!) {
                                if (selectedPrice.strMCode == candySelected.strMCode &&
                                    candySelected.purchaseType == type
                                ) {
                                    for (b in 0..<candySelected.buyOptions.size) {
                                        if (candySelected.buyOptions[b].type == type) {
                                            if (this@CandyActivity.currentSelectedPoints +
                                                selectedPrice.purchasePoints
                                                > this@CandyActivity.userAvailablePoints
                                            ) {
                                                this@CandyActivity.showDialog(
                                                    (("Dispones de " +
                                                            (this@CandyActivity.userAvailablePoints -
                                                                    this@CandyActivity.currentSelectedPoints) + " puntos. "
                                                            + "Necesitas " +
                                                            (this@CandyActivity.currentSelectedPoints +
                                                                    selectedPrice.purchasePoints - this@CandyActivity.userAvailablePoints)) + " puntos adicionales"),
                                                    "Puntos Insuficientes"
                                                )
                                                added = true
                                            }
                                            if (candySelected.buyOptions[b].maxQty /
                                                candySelected.buyOptions[b].buttonQty
                                                > candySelected.purchaseQty
                                            ) {
                                                Log.i(
                                                    "CANDY", "Purchase Qty " +
                                                            candySelected
                                                )
                                                break
                                            }
                                            showDialog(
                                                "Has alcanzado el límite de compra para este candy",
                                                "Atención"
                                            )
                                            added = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // The collected options are attached to the picked price before it is
                        // cloned into the cart. dataRecogida is cleared only afterwards, so the
                        // next chain starts empty.
                        if (!added) {
                            selectedPrice.dataRecogida = this.dataRecogida
                            candysSelection?.add(selectedPrice.clone())
                            showAlertPopIn(selectedPrice.strMCode, null, null)
                            dataRecogida.clear()
                        }
                        // The summary is rebuilt even when nothing was appended.
                        updatePurchaseSummary()
                        if (binding?.summaryScroll?.getVisibility() == View.GONE) {
                            onSummaryToggleClick(null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the title of the first option in the price's BOMs whose optionItemId, converted with
     * toInt, equals optionItemId. Options whose id cannot be converted are skipped, and the result
     * is null when none matches.
     */
    private fun findOptionTitleInPrice(price: Price, optionItemId: Int): String? {
        price.bOMs?.forEach { boms ->
            boms?.options?.forEach { op ->
                try {
                    if (op?.optionItemId?.toInt() == optionItemId) {
                        return op?.strTitle
                    }
                } catch (e: Exception) {
                    // skip
                }
            }
        }
        return null
    }

    /**
     * Adds intPrice times indicador for each option where both are positive; an option missing
     * either key is logged and skipped. For example, options priced 150 with indicador 2 and 0
     * with indicador 1 give 300.
     */
    private fun calcularTotalSuma(opcionesSeleccionadas: MutableList<JSONObject>): Int {
        var total = 0
        for (item in opcionesSeleccionadas) {
            try {
                val indicador = item.getInt("indicador")
                val precio = item.getInt("intPrice")
                if (precio > 0 && indicador > 0) {
                    total += precio * indicador
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return total
    }

    /**
     * Redraws the whole summary from the transaction's tickets and the cart, then writes the
     * derived totals into the views, the companion fields and TicketSelectorActivity. The pick
     * listener and the analytics events read those values, and the cart-changing paths in this
     * class call this method after their change.
     */
    private fun updatePurchaseSummary() {
        binding!!.ticketsSummary.removeAllViews()
        var onlyPoints = 0
        var onlyCFB = 0
        var totalQty = 0
        var totalPay = 0
        var totalService = 0

        var CFBentry: String? = " "
        var ptsEntry = " "

        var totalExtras = 0
        var rCandySerF = 0
        // Ticket lines are drawn with editing disabled and only feed the totals.
        val tickets = this.transaction!!.getTickets()
        if (tickets != null) {
            for (i in tickets.indices) {
                val price = tickets.get(i)
                val view = LayoutInflater.from(this).inflate(
                    R.layout.item_ticket_type, binding!!.ticketsSummary,
                    false
                )
                val item = view as TicketItemLayout
                item.setPrice(price)
                item.setItemIndex(i)
                item.disableEdit()
                binding!!.ticketsSummary.addView(item)

                // A line's units are purchaseQty times the chosen buy option's buttonQty, so 2
                // packs of 3 count as 6.
                val qty = price.purchaseQty * price.purchaseBuyOption.buttonQty

                // When TicketSelectorActivity.selectedtype is 5, purchasePointss[1] counts as
                // points and purchasePointss[0] as admits. Otherwise globalStrCartName decides:
                // purchasePoints goes to points when it contains PT and to admits when it contains
                // ENT.
                if (TicketSelectorActivity.selectedtype == 5) {
                    onlyPoints += price.purchasePointss[1]
                    onlyCFB += price.purchasePointss[0]
                    CFBentry = "ENT CFB"
                    ptsEntry = "PTS"
                } else {
                    if (TicketItemLayout.globalStrCartName != null) {
                        val itemBreak = TicketItemLayout.globalStrCartName as String
                        if (itemBreak.contains("PT")) {
                            onlyPoints += price.purchasePoints
                            ptsEntry = "PTS"
                        }
                        if (itemBreak.contains("ENT")) {
                            onlyCFB += price.purchasePoints
                            CFBentry = TicketItemLayout.entradaStrName
                        }
                    }
                }

                totalQty += qty
                totalPay += price.purchasePrice
                val service: Int = price.purchaseServiceCost

                // Together both branches sum each ticket's service cost.
                if (totalService != 0) {
                    totalService += service
                } else {
                    totalService = service
                }

            }
        }

        val selected = ArrayList<String>()
        // Cart lines are drawn editable, and each line's listener uses its index in the cart.
        for (i in candysSelection!!.indices) {
            val candySelected = candysSelection!!.get(i)

            val view = LayoutInflater.from(this).inflate(
                R.layout.item_ticket_type,
                binding!!.ticketsSummary, false
            )
            val item = view as TicketItemLayout
            item.setPrice(candySelected)
            item.setItemIndex(i)
            item.setOnTicketItemListener(object : TicketItemLayout.OnTicketItemListener {
                override fun onTicketItemRemove(position: Int) {
                    // Removing a line clears its collected options, drops it, and redraws
                    // everything.
                    candysSelection!!.get(position).dataRecogida.clear()

                    candysSelection!!.removeAt(position)

                    updatePurchaseSummary()
                }

                // A quantity change sets purchaseQty on that line and redraws, so totals and
                // checks see the new amount.
                override fun onTicketQuantityChanged(quantity: Int, position: Int) {
                    candysSelection!!.get(position)
                        .setPurchaseQty(quantity)

                    updatePurchaseSummary()
                }
            })
            binding!!.ticketsSummary.addView(item)

            val qty = candySelected.purchaseQty *
                    candySelected.purchaseBuyOption.buttonQty

            // Points and admits are split the same way as for tickets.
            if (TicketSelectorActivity.selectedtype == 5) {
                onlyPoints += candySelected.purchasePointss[1]
                onlyCFB += candySelected.purchasePointss[0]

                CFBentry = "ENT CFB"
                ptsEntry = "PTS"
            } else {
                if (TicketItemLayout.globalStrCartName != null) {
                    val itemBreak = TicketItemLayout.globalStrCartName as String
                    if (itemBreak.contains("PT")) {
                        onlyPoints += candySelected.purchasePoints
                        ptsEntry = "PTS"
                    }
                    if (itemBreak.contains("ENT")) {
                        onlyCFB += candySelected.purchasePoints
                        CFBentry = TicketItemLayout.entradaStrName
                    }
                }
            }

            // Option extras scale with the line's units, so extras of 300 per unit on a 2-unit
            // line add 600.
            val extras2: MutableList<JSONObject> = candySelected.dataRecogida as MutableList<JSONObject>
            totalExtras += calcularTotalSuma(extras2) * qty

            totalQty += qty
            totalPay += candySelected.purchasePrice
            // Each line marks its picker entry twice: once by hoCode and once by strMCode, each
            // joined to the purchase type. A code X with type 1 gives "X-1".
            selected.add(candySelected.hoCode + "-" + candySelected.purchaseType)
            // The service shown is the ticket sum, or the first candy line's cost when that sum is
            // 0.
            if (totalService == 0) {
                totalService = candySelected.purchaseServiceCost
            }
            // The flat fee serviciosCandy applies once, as soon as a candy line has a price and
            // the running subtotal is not 0. A cart whose candies carry no price leaves it at 0.
            if (candySelected.purchasePrice != 0 && totalPay != 0) {
                rCandySerF = serviciosCandy
            }

            selected.add(candySelected.strMCode + "-" + candySelected.purchaseType)
        }

        // Each child is cast to TicketPicker; displayPrices is the only code here that adds to the
        // container.
        for (i in 0..<(binding!!.pickerContainer.childCount)) {

            val picker = binding!!.pickerContainer.getChildAt(i) as TicketPicker
            picker.updateSelection(selected)
        }
        val totalByMember = StringBuffer()
        // The money part is printed when the subtotal or the service is positive. For example,
        // subtotal 1000, service 200, candy fee 150 and extras 300 show parsePrice(1650). Admits
        // and points follow, joined with " + ".
        if (totalPay > 0 || totalService > 0) {
            totalByMember.append(CinemaUtils.parsePrice(totalPay + totalService + rCandySerF + totalExtras, true))
        }

        // With no money part, the admits text comes first, without a leading " + ". A summary with
        // no money, admits or points falls back to $0 below.
        if (onlyCFB > 0 || onlyPoints > 0) {
            if (totalPay > 0 || totalService > 0) {
                totalByMember.append(" + ")
            }

            if (onlyCFB > 0) {
                totalByMember.append(onlyCFB.toString() + " " + CFBentry)
            }

            if (onlyPoints > 0) {
                if (onlyCFB > 0) {
                    totalByMember.append(" + ")
                }

                totalByMember.append(CinemaUtils.parsePrice(onlyPoints, false, false) + " " + ptsEntry)
            }
        }

        // Cleared after each pass, so a later pass counts PT or ENT only when the value has been
        // set again.
        TicketItemLayout.globalStrCartName = null

        // serviciosExtra and serviciosCandyFinal keep this pass's extras and candy fee for the
        // analytics events.
        serviciosExtra = totalExtras

        binding!!.summarySubTotal.setText(CinemaUtils.parsePrice(totalPay, true))
        binding!!.summaryServiceCost.setText(CinemaUtils.parsePrice(totalService, true))
        serviciosCandyFinal = rCandySerF
        binding!!.summaryServiceCostCandy.setText(CinemaUtils.parsePrice(rCandySerF, true))
        if (totalByMember.toString().isEmpty()) {
            binding!!.summaryTotal.setText("$0")
        } else {
            binding!!.summaryTotal.setText(totalByMember.toString())
        }
        binding!!.summaryTotalExtra.setText(CinemaUtils.parsePrice(totalExtras, true))

        // These feed the admits and points checks of the next pick.
        TicketSelectorActivity.currentSelectedEntrada = onlyCFB
        currentSelectedPoints = onlyPoints
        // Outside a ticket order, any units in the cart enable the next button; with none, the
        // points comparison decides. A ticket order keeps the button enabled.
        if (!isTicketOrder) {
            val enabled: Boolean = if (totalQty <= 0) {
                onlyPoints > (CoreApplication.Companion.getAppContext().getMember()
                    ?.getLoyaltyData()?.getPoints() ?: 0)
            } else {
                true
            }

            this.toggleNextButton(enabled)
        } else {
            this.toggleNextButton(true)
        }
        this.currentSelectedPoints = onlyPoints

        // The empty text shows only when there are no candy lines, and any candy line opens the
        // summary.
        if (candysSelection!!.size == 0) {
            binding!!.emptyTextView.setVisibility(View.VISIBLE)
        } else {
            binding!!.emptyTextView.setVisibility(View.GONE)
        }

        if (candysSelection!!.size > 0) {
            if (binding!!.summaryScroll.getVisibility() == View.GONE) {
                openSummary()
            }
        }
    }

    /**
     * Logs one item-list event per category with its non-null products, using the id
     * candy_<categoryId> and the category title, or "Candy" when there is none. Products whose
     * bundle cannot be built are left out, and nothing is logged when none remain.
     */
    private fun logCandyViewItemList(category: PriceCategory) {
        val candys = category.candys?.filterNotNull() ?: return
        if (candys.isEmpty()) {
            return
        }
        val listMeta = AnalyticsListMeta(
            "candy_${category.categoryId}",
            category.title ?: "Candy"
        )
        val locationBundle = AnalyticsCinemaMeta.from(currentCinema)
        val items = candys.mapIndexedNotNull { index, price ->
            createCandyListingBundle(price, listMeta, index, locationBundle)
        }
        if (items.isEmpty()) {
            return
        }
        AnalyticsEvents.logViewItemList(analyticsTracker, listMeta, items)
    }

    private fun createCandyListingBundle(
        source: Price,
        listMeta: AnalyticsListMeta,
        index: Int,
        location: AnalyticsCinemaMeta?
    ): Bundle? {
        // A failed clone drops the product. The clone gets at least one unit and type 3 before it
        // becomes a product bundle.
        val candy = runCatching { source.clone() }.getOrNull() ?: return null
        if (candy.purchaseQty <= 0) {
            candy.purchaseQty = 1
        }
        candy.purchaseType = 3
        val product = AnalyticsEventFactory.fromPrice(
            candy,
            "candy",
            location,
            listMeta,
            index
        )
        return AnalyticsEventFactory.productBundle(product)
    }

    /**
     * Builds the add-to-cart event from cart lines with a positive quantity, together with ticket
     * totals and any membership price.
     */
    private fun logCandyAddToCart() {
        val container = this.transaction ?: return
        val candys = this.candysSelection?.filter { it.purchaseQty > 0 }.orEmpty()
        if (candys.isEmpty()) return
        val items = AnalyticsOrderMapper.candyBundles(container, candys)
        if (items.isEmpty()) return
        val flow = if (isTicketOrder) "ticket" else "candy"
        val ticketSubtotal = container.tickets?.sumOf { it.purchasePrice } ?: 0
        val ticketService = container.tickets?.sumOf { it.purchaseServiceCost } ?: 0
        val memberCents = AnalyticsOrderMapper.membershipPayload(container)?.priceCents ?: 0
        val candysSubtotal = candys.sumOf { it.purchasePrice } + serviciosExtra
        val candysServiceTotal = candys.sumOf { it.purchaseServiceCost }
        // The candy service is serviciosCandyFinal when positive, else the lines' service costs
        // when positive, else 0, and ticket services are added to it. With tickets at 2000 plus
        // 300 service, candies at 1500, extras of 200, a fee of 150 and no membership, the value
        // is 2000 + 1700 + 0 + 450 = 4150 and the service is 450.
        val serviceTotal = serviciosCandyFinal.takeIf { it > 0 } ?: candysServiceTotal.takeIf { it > 0 } ?: 0
        val serviceWithTickets = ticketService + serviceTotal
        val valueCents = ticketSubtotal + candysSubtotal + memberCents + serviceWithTickets
        AnalyticsEvents.logAddToCart(
            analyticsTracker,
            CartEventParams(
                flow,
                formatCurrencyFromCents(valueCents),
                formatCurrencyFromCents(serviceWithTickets),
                null,
                items
            )
        )
    }

    /**
     * Candy-only checkout event: subtotal plus extras plus the same fee choice as add-to-cart,
     * without tickets or membership. Candies at 1500, extras of 200 and a fee of 150 give 1850,
     * with a service of 150.
     */
    private fun logStandaloneBeginCheckout() {
        val candys = this.candysSelection?.filter { it.purchaseQty > 0 }.orEmpty()
        if (candys.isEmpty()) return
        val container = this.transaction ?: return
        val items = AnalyticsOrderMapper.candyBundles(container, candys)
        if (items.isEmpty()) return
        val candysSubtotal = candys.sumOf { it.purchasePrice } + serviciosExtra
        val serviceTotal = candys.sumOf { it.purchaseServiceCost }.let { summary ->
            val finalService = serviciosCandyFinal.takeIf { it > 0 } ?: summary.takeIf { it > 0 } ?: 0
            finalService
        }
        AnalyticsEvents.logBeginCheckout(
            analyticsTracker,
            CheckoutEventParams(
                "candy",
                formatCurrencyFromCents(candysSubtotal + serviceTotal),
                formatCurrencyFromCents(serviceTotal),
                items
            )
        )
    }

    /**
     * Flips the summary open or closed. The add routine calls it with null to open the summary
     * after a pick.
     */
    fun onSummaryToggleClick(v: View?) {
        if (binding!!.summaryScroll.getVisibility() == View.GONE) {
            openSummary()
        } else {
            binding!!.summaryScroll.setVisibility(View.GONE)
            binding!!.summaryShowText.setText("MOSTRAR RESUMEN DE COMPRA")
            binding!!.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_down)
            val lp = binding!!.summaryToggleButton.getLayoutParams() as RelativeLayout.LayoutParams
            lp.topMargin = 0
            binding!!.summaryToggleButton.setLayoutParams(lp)
        }
    }

    /**
     * Shows the summary and sets the toggle's margin for its new state.
     */
    private fun openSummary() {
        binding!!.summaryScroll.setVisibility(View.VISIBLE)
        binding!!.summaryShowText.setText("OCULTAR RESUMEN DE COMPRA")
        binding!!.summaryShowIcon.setImageResource(R.mipmap.ic_arrow_up)
        updateSummaryToggleMargin()
    }

    /**
     * The enabled state and the color change together: the action color when enabled, light grey
     * otherwise.
     */
    private fun toggleNextButton(enabled: Boolean) {
        binding!!.nextButton.setEnabled(enabled)

        if (enabled) {
            binding!!.nextButton.setBackgroundResource(R.color.action)
        } else {
            binding!!.nextButton.setBackgroundResource(R.color.lightGrey)
        }
    }

    /**
     * Sends the transaction with its candies to CallWSOrderCandys. On success it stores the
     * returned Transaction in the shared container, starts device data collection, logs checkout
     * outside a ticket order, and then either shows pickup messages or moves on to
     * PurchaseActivity.
     */
    fun callOrderCandys() {
        if (this.isTicketOrder) {
            showProgress("Cargando pedido...")
        }

        CallWSOrderCandys(object : CallWSOrderCandys.OnOrderCandys {
            override fun onOrderCandysSuccess(transaction: Transaction?) {
                this@CandyActivity.hideProgress()
                val container = CoreApplication.Companion.getAppContext()
                    .getTransactionContainer()
                if (container != null) {
                    container.setTransaction(transaction)
                }
                // The SDK gets its merchant id from the jalvafen_merchantId setting, analytics
                // collection, environment 2 and the order's session id only when the response
                // requires it.
                if (transaction?.bitJalvafenRequired == true) {
                    val item = CoreApplication.Companion.getAppContext().appSettings.findItem("jalvafen_merchantId")
                    val merchantId = item?.value
                    // Merchant ID al que se envían los datos
                    JalvafenSDK.merchantId = merchantId.toString()
                    JalvafenSDK.setCollectAnalytics(true)
                    JalvafenSDK.setEnvironment(2)
                    // El session ID debe ser el mismo que se envía con la orden
                    deviceSessionID = transaction.strJalvafenSessionId ?: ""
                    JalvafenSDK.sessionId = deviceSessionID.toString()
                }
                // Collection for the session starts after every successful order, whatever the
                // flag above. Both outcomes only log.
                JalvafenSDK.collectForSession(this@CandyActivity,
                    { sessionId ->
                        Log.d("TAG", "Client success completed with sessionId $sessionId")
                        Log.d("TAG", "DDC status is " + JalvafenSDK.collectionStatus)
                    }
                ) { sessionId, error ->
                    Log.d("TAG",
                        "Client failed with sessionId $sessionId, error=$error"
                    )
                    Log.d("TAG", "DDC status is " + JalvafenSDK.collectionStatus)
                }

                // The standalone checkout event uses serviciosExtra and serviciosCandyFinal from
                // the last summary pass.
                if (!this@CandyActivity.isTicketOrder) {
                    this@CandyActivity.analyticsTracker.logScreenView("Confitería", "Resumen de compra")
                    this@CandyActivity.logStandaloneBeginCheckout()
                }


                // With no pickup messages the flow goes straight on, and one message shows its
                // title alone. Two or more show the first title as the heading, with the others'
                // title and message joined by blank lines: three messages give "t1 m1", a blank
                // line, then "t2 m2". Accepting the dialog moves on to PurchaseActivity.
                var pickupMsgsLista = transaction?.pickupMessages != null
                        && !transaction.pickupMessages!!.isEmpty()

                if (pickupMsgsLista) {
                    pickupMsgsLista = transaction!!.pickupMessages != null &&
                                    transaction.pickupMessages!!.size == 1
                    if (pickupMsgsLista) {
                        dialog(transaction.pickupMessages!!.get(0)?.title, "")
                    } else {
                        //Aqui se usan los puntos de retiro de la compra.
                        if (transaction.pickupMessages != null && transaction.pickupMessages!!.size >= 2) {
                            val mensaje = StringBuilder()
                            val tamanio =
                                (if (transaction.pickupMessages != null) transaction.pickupMessages!!.size else 1)
                            // Starts at 1 because message 0 supplies the heading. No separator
                            // follows the last message.
                            for (i in 1..<tamanio) {
                                val title = (if (transaction.pickupMessages
                                            != null
                                    ) transaction.pickupMessages!!.get(i)?.title else null)
                                val message = (if (transaction.pickupMessages
                                            != null
                                    ) transaction.pickupMessages!!.get(i)?.message else null)
                                mensaje.append(title).append(" ").append(message)
                                if (i
                                    < ((if (transaction.pickupMessages != null) transaction.pickupMessages!!.size else 1) - 1)
                                ) {
                                    mensaje.append("\n\n")
                                }
                            }

                            val tittle = (if (transaction.pickupMessages != null) transaction.pickupMessages!!.get(
                                0)?.title else null)

                            dialog(tittle, mensaje.toString())
                        }


                    }
                } else {
                    this@CandyActivity.goNext()
                }
            }

            // An error hides the progress and shows the message, and the cart stays as it was.
            override fun onOrderCandysError(error: String?) {
                this@CandyActivity.hideProgress()
                this@CandyActivity.showDialog(error, "Error")
            }
        }, this).execute(this.transaction!!)
    }

    /**
     * Analytics screen names differ between the ticket-order flow and the standalone candy flow.
     */
    override fun analyticsScreen(): AnalyticsScreen = if (isTicketOrder) {
        AnalyticsScreen("Cartelera", "Confiteria")
    } else {
        AnalyticsScreen("Confitería", "Home")
    }

    /**
     * Keeps the session id under KEY_UUID in the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_UUID, this.deviceSessionID)
    }

    // Tras la respuesta de permisos se vuelve a lanzar la recolección de Jalvafen si hay sesión
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty deviceSessionID means no order response has supplied one yet, so no collection
        // starts.
        if (!this.deviceSessionID.isEmpty()) {
            JalvafenSDK.collectForSession(this,
                { sessionId ->
                    Log.d("TAG", "Client success completed with sessionId " + sessionId)
                    Log.d("TAG", "DDC status is " + JalvafenSDK.collectionStatus)
                }
            ) { sessionId, error ->
                Log.d("TAG",
                    "Client failed with sessionId " + sessionId + ", error=" + error
                )
                Log.d("TAG", "DDC status is " + JalvafenSDK.collectionStatus)
            }
        }
    }


    /**
     * Shows the pickup dialog from dialog_candy. Accept moves on to PurchaseActivity and then
     * dismisses the dialog; the negative button gets a DialogDismissListener for it.
     */
    private fun dialog(titulo: String?, mensaje: String?) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        // Configurar el layout personalizado
        val inflater: LayoutInflater = layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_candy, null)
        builder.setView(view)

        val tituloTextView: TextView = view.findViewById<TextView>(R.id.dialog_title)
        val mensajeTextView: TextView = view.findViewById<TextView>(R.id.dialog_message)

        tituloTextView.setText(titulo)
        mensajeTextView.setText(mensaje)

        // Configurar el botón positivo
        val btnAceptar: Button = view.findViewById<Button>(R.id.dialog_positive_button)
        val dialog: AlertDialog = builder.create()
        btnAceptar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@CandyActivity.goNext()
                dialog.dismiss()
            }
        })

        val btnVolver: Button = view.findViewById<Button>(R.id.dialog_negative_button)
        btnVolver.setOnClickListener(DialogDismissListener(dialog))

        dialog.show()
    }

    /**
     * Opens PurchaseActivity for a result under request code 11111, which is the code
     * onActivityResult checks.
     */
    internal fun goNext() {
        startActivityForResult(
            Intent(this, PurchaseActivity::class.java),
            11111
        )
    }

    /**
     * Only sets the cinema button to reopen the list last passed to showCinemasFiltered. Before
     * any list has been passed, the button opens an empty one.
     */
    fun onCinemaClick(v: View?) {
        binding!!.cinemaButton.setOnClickListener { showCinemasFiltered(pickerCinemas) }
    }


    /**
     * Remembers the list for the cinema button and opens the cinema dialog with it, passing the
     * exchange flag along.
     */
    fun showCinemasFiltered(cinemasIdsToShowList: java.util.ArrayList<Cinema>) {
        pickerCinemas = cinemasIdsToShowList
        val dialogFragment: CinemasDialogFragment = CinemasDialogFragment()
        dialogFragment.setIsExchange(this.isExchange)
        dialogFragment.setCinemas(cinemasIdsToShowList)
        dialogFragment.show(supportFragmentManager, "cinemas")
    }

    /**
     * Switching to another cinema with candies in the cart after the first pick asks first.
     * Accepting clears the cart, loads the new catalogue and redraws the summary; cancelling keeps
     * everything. Any other pick, including the first pick or the same cinema again, is applied at
     * once and reloads the catalogue.
     */
    override fun onCinemaDialogItemClick(selectedItem: Cinema?) {
        if (currentCinema != null && currentCinema!!.getId() != selectedItem?.getId()) {
            if (candysSelection!!.size > 0 && !this.isFirstCinemaSelection) {
                tempCinema = selectedItem

                val builder: AlertDialog.Builder = AlertDialog.Builder(
                    this,
                    android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                )
                builder.setMessage("Si modificás el punto de retiro, se borrarán las selecciones realizadas hasta el momento.")
                builder.setTitle("ATENCIÓN")
                builder.setPositiveButton("ACEPTAR", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, which: Int) {
                        currentCinema = tempCinema
                        tempCinema = null
                        candysSelection = ArrayList<Price>()
                        updateSelectedCinema()
                        updatePurchaseSummary()
                    }
                })
                builder.setNegativeButton("CANCELAR", NoOpDialogClickListener())
                builder.show()
                return
            }
        }

        // After any direct pick, later changes must be confirmed while the cart holds candies.
        this.isFirstCinemaSelection = false

        this.currentCinema = selectedItem
        updateSelectedCinema()
    }

    /**
     * With a cinema set, stores its id in the transaction, requests its catalogue and shows its
     * name on the cinema button in the active style. A NullPointerException from a missing
     * transaction is only logged, and the button is still updated.
     */
    private fun updateSelectedCinema() {
        if (this.currentCinema == null) {
            this.onCinemaClick(null)
            return
        }

        try {
            this.transaction!!.cinemaId = this.currentCinema!!.id
            this.updatePrices()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        binding!!.cinemaButton.setText(this.currentCinema!!.name)
        binding!!.cinemaButton.setBackgroundResource(R.drawable.background_selector_active_button)
        binding!!.cinemaButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * When PurchaseActivity reports RESULT_TRANSACTION_END for request 11111, this screen passes
     * the same result to its caller and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11111 && resultCode == RESULT_TRANSACTION_END) {
            this.setResult(resultCode)
            this.finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Checks which cinemas still offer the exchange candies; CatalogStockCallback handles the result.
     */
    private fun searchDisponibilidad_getCandysEx(
        mcodesTemp: Array<String?>, titleItemTemp: Array<String?>,
        cinemaId: String,
        memberId: String
    ) {
        // Codes and titles keep their index pairing when passed to CatalogStockCallback.
        CallWSGetCandysExchangeDisponibles(
            cinemaId, memberId,
            CatalogStockCallback(
                mcodesTemp,
                titleItemTemp, this
            )
        ).execute()
    }

    /**
     * Leaving an exchange drops the shared container, so a later flow does not start from it.
     */
    override fun onBackPressed() {
        if (this.isExchange) {
            Log.e("CandyActivty", "onBackPressed isExchange")
            CoreApplication.Companion.getAppContext().setTransactionContainer(null)
        }
        super.onBackPressed()
    }

    companion object {
        @JvmField
        var selectedPesosTemp = 0
        @JvmField
        var puntoSeleccionadoCandy = 0
        @JvmField
        var serviciosCandy = 0
        @JvmField
        var serviciosExtra = 0
        @JvmField
        var serviciosCandyFinal = 0
        /**
         * Intent extra keys for the ticket-order and exchange modes, read in onCreate.
         */
        const val EXTRA_IS_ORDER: String = "IS_ORDER"
        const val EXTRA_IS_EXCHANGE: String = "IS_EXCHANGE"
    }


}
