/*
 * Runs a screen where users spend loyalty points. On creation it reads the member's points and
 * starts two web-service loads: the priced catalog, which fills the ticket pickers, and per-cinema
 * exchange availability, which is kept in the application object. It then builds a fresh
 * TransactionContainer with a random temporary id and the preferred cinema, and lists the exchange
 * movies from the billboard. Picking an item runs ticketSelectedListener, which sums the points of
 * the items already selected plus the new one and, when the checks pass, calls goExchange.
 * goExchange either hands the selection to CandyActivity through the shared transaction, defers it
 * through login using isPendingExchange, or shows the members-only dialog.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ActivityExchangesBinding
import com.melvitec.cinemark.model.CinemaDisponibilidadExchange
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.PriceCategory
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.views.BillboardRowLayout
import com.melvitec.cinemark.views.FontTextView
import com.melvitec.cinemark.views.TicketPicker
import com.melvitec.cinemark.webservices.CallWSCatalogProducts
import java.io.Serializable
import java.util.Locale
import java.util.Random

class ExchangesActivity : BaseActivity() {

	private lateinit var binding: ActivityExchangesBinding
	/**
	 * Copied from the member's loyalty data in onCreate. It falls back to 0 when the member or the
	 * points are null, because the exception from !! is caught.
	 */
	private var userAvailablePoints = 0
	/**
	 * Set when goExchange starts a login for a guest. onLoginSuccess reruns goExchange only while
	 * it is true, and onLoginCancel clears it.
	 */
	private var isPendingExchange: Boolean = false
	private val isExchangeEnabled: Boolean = true

	// Catalog
	protected var categories: ArrayList<PriceCategory>? = null
	/**
	 * Items picked so far, each added with purchaseQty 1. The list is cleared after handing off to
	 * CandyActivity or when login is cancelled.
	 */
	var selectedCandy: ArrayList<Price> = ArrayList()
	var transaction: TransactionContainer? = null

	/**
	 * Filled only by the availability web-service callback.
	 */
	var cinemaDispExchangesList: ArrayList<CinemaDisponibilidadExchange>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_exchanges)
		binding = ActivityExchangesBinding.inflate(layoutInflater)
		setContentView(binding.root)

		showActionBar()

		try {
			userAvailablePoints = CoreApplication.getAppContext().member!!.loyaltyData?.points!!
		} catch (e: Exception) {
			userAvailablePoints = 0
		}


		// load the exchange catalog
		loadData()

		// Drops any transaction left in the application object before a new one is built below.
		CoreApplication.getAppContext().transactionContainer = null


		fetchDisponibilidadIfNeed()

		transaction = TransactionContainer()
		Log.e("ExchangesActivity", "transaction creada")
		val random = Random()
		// nextInt(99999) returns 0..99998, so the id lies in 1000..100998; a draw of 0 becomes
		// "1000".
		val randomInt = random.nextInt(99999) + 1000
		transaction!!.transIdTemp = randomInt.toString()

		val cinema = CoreApplication.getAppContext().preferredCinema
		if (cinema != null) {
			val cinemaID = cinema.id
			if (cinemaID != null) transaction!!.cinemaId = cinemaID
		}

		//		display points
		updateUserInfo()

		//		show options availability info
		if (CoreApplication.getAppContext().member != null &&
			CoreApplication.getAppContext().member!!.loyaltyLevel < 2
		) {
			// Members below loyalty level 2 see the pickers dimmed. Their picks are still refused
			// by the level check in ticketSelectedListener, not by the alpha.
			binding.ticketsPickerContainer.alpha = 0.7f
		}


		showExchangeValues()

		loadExchangeMovies()
	}

	private fun fetchDisponibilidadIfNeed() {
		loadDisponibilidadExchanges()
	}

	private fun showExchangeValues() {
		val settings = CoreApplication.getAppContext().appSettings
		if (settings != null) {
			// Adds one exchange_detail_item row per configured format, showing the format and its
			// formatted value. Nothing is added when settings are null.
			for (item in settings.exchangeListFormats) {
				val inflater = LayoutInflater.from(this)
				val rowLayout =
					inflater.inflate(R.layout.exchange_detail_item, null, false) as LinearLayout
				val item_format = rowLayout.findViewById<FontTextView>(R.id.item_format)
				val item_reward = rowLayout.findViewById<FontTextView>(R.id.item_reward)
				item_format.text = item?.format
				item_reward.text = item?.formattedValue()

				binding.exchangeDetailsLayout.addView(rowLayout)
			}

		}
	}

	protected fun updateUserInfo() {
		val member = CoreApplication.getAppContext().member

		if (member != null && member.loyaltyData != null) {

			try {
				// Any exception while building the greeting falls back to the plain greeting.
				binding.accountUserName.text = "HOLA " + member.firstName?.uppercase(Locale.getDefault()) + ", "
			} catch (e: Exception) {
				binding.accountUserName.text = "HOLA"
			}


			try {
				val loyalty = member.loyaltyData
				// If loyaltyData is null, the !! throws and the empty catch leaves the points
				// label unchanged. A status of 0 or less shows the join message instead of the
				// balance.
				if (loyalty?.loyaltyStatus!! > 0) {
					binding.accountPoints.text = "Tenés " + loyalty.points + " Puntos CineFAN"
				} else {
					binding.accountPoints.text =
						"Sumate a cine fan y empezá a sumar puntos con todas tus compras."
				}
			} catch (e: Exception) {
			}
		} else {
			binding.accountUserName.text = "Sumate a cine fan y empezá a sumar puntos con todas tus compras."
			binding.accountPoints.text = "Conocé nuestros premios"
		}
	}

	//region Movies

	private fun loadExchangeMovies() {

		// The screen width in pixels is passed to the row through setItems.
		val display = windowManager.defaultDisplay
		val size = Point()
		display.getSize(size)
		val screenWidth = size.x

		val inflater = LayoutInflater.from(this)
		val rowLayout = inflater.inflate(
			R.layout.view_billboard_row,
			binding.moviesPickerContainer,
			false
		) as BillboardRowLayout


		val billboard = CoreApplication.getAppContext().billboard
		val exchangeMovies = billboard!!.exchangeFilms
		// The row is attached only when there are exchange films. The billboard itself must be
		// non-null here.
		if (exchangeMovies.size > 0) {
			binding.moviesPickerContainer.addView(rowLayout)
			rowLayout.setCategory(1)
			rowLayout.setItems(exchangeMovies, "ENTRADAS", screenWidth)
			rowLayout.setOnBillboardRowClick(billboardListener)
		}
	}


	private fun showFilm(movie: Film) {
		val movieActivity = Intent(this, MovieActivity::class.java)
		movieActivity.putExtra(MovieActivity.EXTRA_FILM, movie.id)
		startActivity(movieActivity)
	}

	var billboardListener: BillboardRowLayout.OnBillboardRowClick = object : BillboardRowLayout.OnBillboardRowClick {
		override fun onBillboardRowItemClick(movie: Film?, category: Int) {
			// Opens MovieActivity with the clicked film's id.
			showFilm(movie!!)
		}
	}

	//endregion


	//region Catalog
	private fun loadData() {
		showProgress("Obteniendo productos...")
		// On success the categories are stored and displayPrices rebuilds the pickers. On error,
		// the message (or empty text when it is null) is shown in a dialog.
		val listener: CallWSCatalogProducts.OnGetCatalogProducts = object : CallWSCatalogProducts.OnGetCatalogProducts {
			override fun onGetCatalog(catalog: ArrayList<PriceCategory>) {
				categories = catalog
				hideProgress()

				displayPrices()
			}

			override fun onGetCatalogError(error: String?) {
				hideProgress()
				showDialog(error ?: "", "ATENCIÓN")
			}
		}
		CallWSCatalogProducts(listener).execute()
	}

	private fun loadDisponibilidadExchanges() {
		showProgress("Obteniendo productos...")
		val listener: com.melvitec.cinemark.webservices.CallWSGetDataCandysExchange.OnGetCatalogProducts =
			object : com.melvitec.cinemark.webservices.CallWSGetDataCandysExchange.OnGetCatalogProducts {
				// Keeps the list locally and gives both the parsed list and its raw JSON to the
				// application object. Errors are ignored.
				override fun onGetCatalog(catalog: ArrayList<CinemaDisponibilidadExchange>, jsonResult: String) {
					cinemaDispExchangesList = catalog

					CoreApplication.getAppContext().setCinemaDispExchanges(catalog)
					CoreApplication.getAppContext().saveCinemaDispExchanges(jsonResult)
				}

				override fun onGetCatalogError(error: String?) {
				}
			}
		com.melvitec.cinemark.webservices.CallWSGetDataCandysExchange(listener).execute()
	}

	protected fun displayPrices() {
		// Clears the old pickers so a repeated catalog load does not duplicate rows. One
		// TicketPicker is built per category, and categories must be non-null.
		binding.ticketsPickerContainer.removeAllViews()
		for (category in categories!!) {
			val rowLayout =
				(LayoutInflater.from(this).inflate(R.layout.item_ticket_picker, null, false) as TicketPicker)
					.apply {
						onTicketPickerSelectedListener = ticketSelectedListener
						val items = category.candys as ArrayList<Price>
						piceList = items
					}


			rowLayout.setCategory(category.title)
			binding.ticketsPickerContainer.addView(rowLayout as View)
		}
	}
	//endregion


	//region User selection
	private val ticketSelectedListener: TicketPicker.OnTicketPickerSelected =
		object : TicketPicker.OnTicketPickerSelected {
			override fun onTicketSelected(candy: Price?, tickets: Int,
												categoryPos: Int,
												itemPosition: Int
			): Boolean {
				// points of the current selection plus the newly picked item
				var selectedPoints = 0
				for (ticket: Price in selectedCandy)
					// Each item costs the points of the first balance of its buy option. A missing
					// balance throws here, before the try block.
					selectedPoints += ticket.purchaseBuyOption.lstBalances?.get(0)?.points!!
				selectedPoints += candy?.purchaseBuyOption?.lstBalances?.get(0)?.points!!

				val member = CoreApplication.getAppContext().member
				if (member != null && member.loyaltyData != null) {
					try {
						// Levels 0 and 1 get the members-only dialog, and nothing is added to the
						// selection.
						if (CoreApplication.getAppContext().member!!.loyaltyLevel <= 1) {
							showCFOnlyDialog()
							return false
						}
						val loyalty = member.loyaltyData
						if (loyalty != null && loyalty.loyaltyStatus > 0) {
							// Example: 500 points, 300 already selected and a 250-point item give
							// selectedPoints 550, so the dialog reports 50 missing.
							if (loyalty.points >= selectedPoints) {
								candy!!.purchaseQty = 1
								candy.purchaseType = tickets
								selectedCandy.add(candy)
								goExchange()
								return true
							}
							showDialog("PUNTOS INSUFICIENTES, TE FALTAN " + (-(loyalty.points - selectedPoints)).toString() + "pts.\nSEGUÍ SUMANDO PUNTOS CON TODAS TUS COMPRAS Y ACCEDE A ESTOS PREMIOS.", "ATENCIÓN")
							return false
						}
					} catch (e: Exception) {
					}
					// Reached when the loyalty status is 0 or less, or after a caught exception.
					return false
				}


				// Runs when there is no member or no loyalty data. The item is stored and
				// goExchange decides the next step.
				candy!!.purchaseQty = 1
				candy.purchaseType = tickets
				selectedCandy.add(candy)
				goExchange()
				return false
			}
		}


	/**
	 * A member above level 1 continues to CandyActivity. With no member, the selection is kept
	 * pending while the user logs in. Any other member gets the members-only dialog.
	 */
	protected fun goExchange() {
		if (CoreApplication.getAppContext().member != null &&
			CoreApplication.getAppContext().member!!.loyaltyLevel > 1
		) {
			goCandyMain()
		} else {
			if (CoreApplication.getAppContext().member == null) {
				//				save selection & login
				isPendingExchange = true
				login()
			} else {
				//				display CineFAN only dialog
				showCFOnlyDialog()
			}
		}
	}

	protected fun showCFOnlyDialog() {
		val builder = AlertDialog.Builder(
			this,
			android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
		)
		builder.setMessage("OPCIÓN DISPONIBLE SOLO PARA SOCIOS CINE FAN.")
		builder.setTitle("ATENCIÓN")

		builder.setPositiveButton(
			"SUMATE"
		) { dialog, which -> goCineFAN() }

		builder.setNegativeButton(
			"CANCELAR"
		) { dialog, which -> transaction = null }
		builder.show()
	}

	protected fun goCineFAN() {
		val web = Intent(
			this,
			WebActivity::class.java
		)
		web.putExtra("EXTRA_URL", "https://www.movie-theaters.example/cinefan")
		startActivity(web)
	}

	protected fun goCandyMain() {
		//		save current selection
		transaction!!.candys = selectedCandy
		transaction!!.transactionType = 1
		CoreApplication.getAppContext().setTransactionContainer(transaction)


		//		continue flow
		val candyIntent = Intent(
			this,
			CandyActivity::class.java
		)
		candyIntent.putExtra("IS_EXCHANGE", true)
		startActivityForResult(candyIntent, 11111)

		// Emptied so the next pick starts a new point sum.
		selectedCandy.clear()
	}


	override fun onLoginSuccess() {
		super.onLoginSuccess()

		// Resumes the deferred exchange once after a successful login.
		if (isPendingExchange) {
			isPendingExchange = false
			goExchange()
		}
	}

	override fun onLoginCancel() {
		super.onLoginCancel()
		isPendingExchange = false
		// A cancelled login discards the pending selection.
		selectedCandy.clear()
	}

	//endregion

	override fun onResume() {
		super.onResume()
	}

	fun refreshPoints() {
		val member = CoreApplication.getAppContext().member

		if (member != null && member.loyaltyData != null) {
			try {
				val loyalty = member.loyaltyData
				// Uses the same label logic as updateUserInfo but leaves the greeting untouched.
				if (loyalty?.loyaltyStatus!! > 0) {
					binding.accountPoints.text = "Tenés " + loyalty.points + " Puntos CineFAN"
				} else {
					binding.accountPoints.text =
						"Sumate a cine fan y empezá a sumar puntos con todas tus compras."
				}
			} catch (e: Exception) {
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Any activity result, whatever the request code, refreshes the points label.
		refreshPoints()
	}

}
