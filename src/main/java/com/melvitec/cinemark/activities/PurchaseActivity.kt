/*
 * Runs the payment-or-booking step of a ticket and candy order held in the shared
 * TransactionContainer. onCreate adds up ticket and candy prices into the summary, starts a
 * countdown that closes the screen, and wires the finish button. In pay mode that button validates
 * the form, builds encrypted card data and asks CallWSOrderGetTotals for fresh totals through a
 * callback object that carries the collected values onward. In book mode it calls
 * CallWSOrderComplete directly. updateOrderTotals and updateOnOrderTotals reload the transaction
 * and rebuild the provider and activation fields that the finish handler later reads, while the
 * paid and requirePay flags choose its branch.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.AnalyticsOrderMapper
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.PaymentInfoParams
import com.melvitec.cinemark.analytics.PurchaseErrorParams
import com.melvitec.cinemark.analytics.PurchaseParams
import com.melvitec.cinemark.analytics.formatCurrencyFromCents
import com.melvitec.cinemark.databinding.ActivityPurchaseBinding
import com.melvitec.cinemark.model.Card
import com.melvitec.cinemark.model.FormData
import com.melvitec.cinemark.model.FormSource
import com.melvitec.cinemark.model.Member
import com.melvitec.cinemark.model.PayData
import com.melvitec.cinemark.model.Price
import com.melvitec.cinemark.model.RecogBalances
import com.melvitec.cinemark.model.SettingItem
import com.melvitec.cinemark.model.Transaction
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.singleton.SuscripcionFirebase
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.utils.SessionTokenEncriptado
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.views.FontTextView
import com.melvitec.cinemark.views.SchedulePicker
import com.melvitec.cinemark.views.TicketItemLayout
import com.melvitec.cinemark.webservices.CallWSOrderComplete
import com.melvitec.cinemark.webservices.CallWSOrderGetTotals

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class PurchaseActivity : BaseActivity() {

	/**
	 * Set in onCreate from CoreApplication; nearly every later method dereferences it with !!, so
	 * they rely on onCreate having assigned it.
	 */
	internal var transaction: TransactionContainer? = null
	/**
	 * Set only through setSelectedCard from the card-type dialog; a paid order that needs card
	 * data stops until its key is present, and its name is the payment method reported to
	 * analytics.
	 */
	@JvmField var selectedCard: Card? = null
	/**
	 * Receives the PTS total computed from tickets and candy in onCreate.
	 */
	private var currentSelectedPoints: Int = 0
	/**
	 * true means pay mode and false means book mode; it chooses the finish handler's branch, gates
	 * the analytics events and becomes the "true"/"false" flag sent with each totals request.
	 */
	internal var paid = true
	var userData: Member? = CoreApplication.appContext.member
	/**
	 * Started at the end of onCreate and cancelled in onDestroy; stays null if onCreate returns
	 * early.
	 */
	var timer: CountDownTimer? = null
	var textAdvertencia: TextView? = null
	/**
	 * Form scheme loaded by buildActivationUI; the finish handler serializes it to JSON when the
	 * activation layout is visible.
	 */
	private var loyaltyFormData: FormData? = null
	/**
	 * One EditText per provider, built by updateOnOrderTotals in jsonProviders order; the finish
	 * handler pairs them with jsonProviders by index, and each field's tag holds the providerId
	 * for applyProviderCardNumbers.
	 */
	private var providersFields: ArrayList<EditText>? = null
	/**
	 * Becomes false when the summed purchase price is zero; card fields are then hidden and the
	 * finish handler skips reading them.
	 */
	private var requirePay = true
	/**
	 * Read from the EXTRA_CONVERTING extra; when true, onCreate neither sets up a mode nor
	 * requests totals, and it hides the mode toggles.
	 */
	private var isConverting = false
	/**
	 * Stored when the user submits a payment so that purchase and error events logged later by the
	 * callbacks can report it.
	 */
	private var lastPaymentMethod: String? = null

	lateinit var binding: ActivityPurchaseBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityPurchaseBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// Five characters fit the "MM/YY" text that the expiry watcher below produces.
		binding.editExpireMonth.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))

		// The minors and terms switches appear only when
		// TicketSelectorActivity.cinesCandyBooleanPurchase is set; the same flag decides below
		// whether they must be checked.
		if (!TicketSelectorActivity.cinesCandyBooleanPurchase) {
			binding.linearLayoutSwitchMenoresEdad.visibility = View.GONE
		}

		// Checks run in a fixed order, and each failing check shows a dialog and returns before
		// any network call starts.
		binding.buttonSummaryFinish.setOnClickListener {
			var loyaltyFormEncoded: String? = ""
			// Every field is validated without stopping at the first failure, so each FieldLayout
			// gets its own validate call before the single error dialog.
			if (binding.formActivationLayout.visibility == View.VISIBLE) {
				var isValid = true
				for (i in 0 until binding.formActivationLayout.childCount) {
					val layout = binding.formActivationLayout.getChildAt(i) as FieldLayout
					val result = layout.validate()
					if (!result) isValid = false
				}
				if (!isValid) {
					showDialog("Verifique los datos ingresados", "Error")
					return@setOnClickListener
				}
				val gson = Gson()
				loyaltyFormEncoded = gson.toJson(loyaltyFormData)
			}

			// Validar proveedores si existen
			val providers = providersFields
			// Each provider field must be filled; its value goes to the jsonProviders entry with
			// the same index, so providersFields has to stay in jsonProviders order.
			if (providers != null && providers.size > 0) {
				val lastIndex = providers.size
				for (x in 0 until lastIndex) {
					val providerNumber = providers[x].text.toString().trim { it <= ' ' }
					if (providerNumber == "") {
						// The missing provider's own clientText is shown as the dialog message.
						showDialog(transaction!!.transaction?.jsonProviders?.get(x)?.clientText, "Comprar Tickets")
						return@setOnClickListener
					} else {
						transaction!!.transaction?.jsonProviders?.get(x)?.cardNumber = providerNumber
					}
				}
			}

			if (TicketSelectorActivity.cinesCandyBooleanPurchase) {
				if (!binding.switchMenores.isChecked) {
					showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets")
					return@setOnClickListener
				}
				if (!binding.switchTerms.isChecked) {
					showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets")
					return@setOnClickListener
				}
			}
			binding.switchMenores.isChecked = true
			binding.switchTerms.isChecked = true
			// Formats containing "BOX" or any "4" also require the warning switch, which onCreate
			// makes visible for those same formats.
			if (SchedulePicker.formatoDetail != null) {
				if (SchedulePicker.formatoDetail!!.contains("BOX") || SchedulePicker.formatoDetail!!.contains("4")) {
					if (!binding.switchTermsAdvertencia.isChecked) {
						showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets")
						return@setOnClickListener
					}
				}
			}

			if (paid) {
				val userTelephone = binding.editTelephone.text.toString().trim { it <= ' ' }
				var nosisData = ""
				// A telephone number is required for every paid order, with or without card data.
				if (userTelephone == "") {
					showDialog("Ingrese un número de teléfono", "Atención")
					return@setOnClickListener
				}
				// Serializes the nosis questions together with the selected flags set by
				// performNosisValidation; if this throws, nosisData stays empty.
				try {
					if (transaction!!.transaction!!.jsonNosisFields != null && transaction!!.transaction!!.jsonNosisFields!!.size > 0) {
						val gson = GsonBuilder().create()
						nosisData = gson.toJson(transaction!!.transaction!!.jsonNosisFields)
					}
				} catch (e: Exception) {
				}

				var userCardHolder = ""
				var userDni = ""
				var userCardNumber = ""
				var userCardCode = ""
				var userCardExpDate = ""
				var paymentData = ""
				if (requirePay) {
					userCardHolder = binding.editCardholder.text.toString().trim { it <= ' ' }
					userCardNumber = binding.editCardnumber.text.toString().trim { it <= ' ' }
					userCardCode = binding.editCardcvc.text.toString().trim { it <= ' ' }
					userCardExpDate = binding.editExpireMonth.text.toString().trim { it <= ' ' }
					userDni = binding.editDni.text.toString().trim { it <= ' ' }
					// A lone digit is padded to two, so "5" becomes "05"; with no year digits it
					// is then turned away by parseExpiryMMYY.
					if(userCardExpDate.length == 1) {
						binding.editExpireMonth.setText("0"+ userCardExpDate)
						userCardExpDate = binding.editExpireMonth.text.toString().trim { it <= ' ' }
					}
					if ( userDni == "" ||  userCardHolder == "" || userCardExpDate == "" ) {
						showDialog("Complete todos los campos requeridos", "Atención")
						return@setOnClickListener
					}

					// Null here covers fewer than four digits, a month outside 1..12 and a month
					// already past.
					val expPair = parseExpiryMMYY(userCardExpDate)
					if (expPair == null) {
						binding.editExpireMonth.error = "Formato inválido (usa MM/YY)"
						showDialog("Fecha de vencimiento inválida. Usa el formato MM/YY.", "Atención")
						return@setOnClickListener
					}

					val (expM, expY) = expPair

					val cardKey = selectedCard?.key
					if (cardKey == null) {
						showDialog("Seleccioná un medio de pago", "Atención")
						return@setOnClickListener
					}

					// The year is widened to four digits, so an entry of "07/29" sends month "07"
					// and year "2029".
					val data = PayData("0",userCardHolder,cardKey, userCardNumber, expM, "20$expY", userCardCode)

					try {
						val gson = GsonBuilder().create()
						paymentData = gson.toJson(data)
						// The card JSON is passed through SessionTokenEncriptado.RespuestaFinal
						// before it is handed to the totals callback.
						paymentData = SessionTokenEncriptado.RespuestaFinal(paymentData)

					} catch (e: Exception) {
					}
				}

				// selectedCard can only be null here when requirePay is false, because a paid
				// order with card data returned above without a card key; the button text then
				// names the method.
				val paymentMethod = selectedCard?.name ?: binding.buttonCardType.text?.toString()
				lastPaymentMethod = paymentMethod
				// Does nothing in book mode or when the cart maps to no analytics items.
				logAddPaymentInfo(paymentMethod)
				showProgress("Validando orden...")
				// The order is completed only after totals are recalculated successfully. A
				// book-only reply stops with a notice.
				val wsOrderGetTotals = CallWSOrderGetTotals(OnCreateGetTotalsCallback(this, userDni, userTelephone, nosisData, paymentData, loyaltyFormEncoded ?: ""))
				// Datops requeridos para obtener el total Final con la comison del Recog
				val idCinema = transaction!!.cinemaId
				val transIdTemp = transaction!!.transIdTemp

				// The third argument asks for totals in pay mode, matching what updateOrderTotals
				// sends when paid is true.
				wsOrderGetTotals.execute(idCinema, transIdTemp, "true")
			} else {
				// Booking sends the booking telephone and the provider payload;
				// buildProvidersPayload first copies field text and per-provider totals into
				// jsonProviders.
				val providerNumber = binding.editBookTelephone.text.toString().trim { it <= ' ' }
				showProgress("Finalizando reserva...")
				val providersJson = buildProvidersPayload()
				val wsOrderComplete = CallWSOrderComplete(OnCreateOrderCompleteCallback(this))

				wsOrderComplete.execute(transaction!!.cinemaId, transaction!!.transIdTemp, "", providerNumber, "", providersJson, "", "")
			}
		}

		binding.textLegendTerms.paintFlags = binding.textLegendTerms.paintFlags or Paint.UNDERLINE_TEXT_FLAG

		val appSettings = CoreApplication.appContext.appSettings

		// Gathers settings named formats_check_4payment, and only the first is read below; with
		// none, indexing it throws IndexOutOfBoundsException, which the parse block catches.
		val keys = ArrayList<SettingItem>()
		try {
			for (item in appSettings.settings) {
				if (item.name == "formats_check_4payment") {
					keys.add(item)
				}
			}
		} catch (ex: Exception) {

		}

		val settingsFormatsPayment = keys

		// aca vamos a poner si es BOX o 4D respectivamente
		// existen el valor de formatos de peliculas (2D-3D-BOX-3D 4D)
		// devemos verificar que si el seleccionado es BOX o 4D (USAR EL contains porque asi esta hecho) y retornar

		// mostrar el texto explicanod por que tiene retonro y el boton de advertencia para contiuar con el pago
		if (SchedulePicker.formatoDetail != null) {
			//obtengo las descripciones y las ulr dek JSONOBJECT
			try {
				// The setting value is a JSON array of objects with strTitle, strDescription and
				// strURLImage.
				val str = JSONArray(settingsFormatsPayment[0].value)

				// Get Items
				val len = str.length()
				var i = 0
				while (i < len) {
					val obj = str.getJSONObject(i)
					// Each pass overwrites these two, so they end with the last element's values;
					// the 4D pair is taken only from elements whose title contains "4", and again
					// the last match wins.
					descripcion2 = obj.getString("strDescription")
					urlDescripcion = obj.getString("strURLImage")
					if (SchedulePicker.formatoDetail!!.contains("4")) {
						val cadena = obj.getString("strTitle")
						if (cadena.contains("4")) {
							descripcion = obj.getString("strDescription")
							urlDescripcion4D = obj.getString("strURLImage")
						}
					}
					i++
				}
			} catch (e: JSONException) {
				e.printStackTrace()
			} catch (e: IndexOutOfBoundsException) {
				e.printStackTrace()
			}

			//ahora separamos si es BOX o 4D
			try {
				// BOX is tested first, so a format containing both "BOX" and "4" gets the BOX text
				// and link.
				if (SchedulePicker.formatoDetail!!.contains("BOX")) {
					//estamso en entorno BOX
					textAdvertencia = findViewById(R.id.text_advertencia)
					textAdvertencia!!.visibility = View.VISIBLE
					binding.switchTermsAdvertencia.visibility = View.VISIBLE

					// These texts and links live in companion fields, so they are shared with and
					// outlive this activity instance.
					textAdvertencia!!.text = descripcion2
					textAdvertencia!!.setOnClickListener(object : View.OnClickListener {
						override fun onClick(v: View) {
							val intent = Intent(Intent.ACTION_VIEW)
							intent.data = Uri.parse(urlDescripcion)
							startActivity(intent)
						}
					})
				} else if (SchedulePicker.formatoDetail!!.contains("4")) {
					//entorno 4D
					textAdvertencia = findViewById(R.id.text_advertencia)
					textAdvertencia!!.visibility = View.VISIBLE
					binding.switchTermsAdvertencia.visibility = View.VISIBLE

					textAdvertencia!!.text = descripcion
					textAdvertencia!!.setOnClickListener(object : View.OnClickListener {
						override fun onClick(v: View) {
							val intent = Intent(Intent.ACTION_VIEW)
							intent.data = Uri.parse(urlDescripcion4D)
							startActivity(intent)
						}
					})
				}
			} catch (ex: Exception) {
				Log.e("Error", "Error")
			}
		} else {
			Log.e("Error sms", "Formato es igual null")
		}

		showSubActionBar()
		isConverting = intent.getBooleanExtra(EXTRA_CONVERTING, false)

		transaction = CoreApplication.appContext.transactionContainer

		try {
			// A normal order opens in pay mode and requests totals; a book-only order goes through
			// setPayMode(false), which also requests totals; a converting order requests none
			// here.
			if (transaction!!.transaction == null || transaction!!.transaction!!.bitBookOnly != true) {
				if (!isConverting) {
					binding.buttonBook.setBackgroundResource(R.drawable.background_grey_button)
					binding.buttonPay.setBackgroundResource(R.drawable.background_action_button)
					binding.formPurchase.visibility = View.VISIBLE
					binding.formBooking.visibility = View.GONE

					paid = true
					if (!isConverting) {
						try {
							updateOrderTotals()
						} catch (e: Exception) {
							Log.e("Error", "PurchaseActivity")
						}

					}
				}
			} else if (!isConverting) {
				// A book-only order opens in booking mode.
				setPayMode(false)
			}
			binding.buttonPay.setOnClickListener { setPayMode(true) }
			binding.buttonBook.setOnClickListener { setPayMode(false) }
			// Book-only, buy-only or converting orders hide the toggles so the user cannot switch
			// modes.
			if ((transaction!!.transaction != null && transaction!!.transaction!!.bitBookOnly == true) || transaction!!.transaction != null && transaction!!.transaction!!.bitBuyOnly == true || isConverting == true) {
				binding.layoutToggles.visibility = View.GONE
			}
		} catch (e: NullPointerException) {
			showDialog("Ocurrió un error generando la orden, por favor vuelva a intentar.", "ATENCIÓN", DialogInterface.OnClickListener { _, _ -> finish() })
			return
		}

		binding.ticketsLabelUserGreeting.text = "HOLA " + CoreApplication.appContext.member!!.firstName + ","

		// Running sums: purchasePointsAux counts PTS points, purchasePointsValue counts entries,
		// purchasePriceAux and selectedServiceCost are money amounts that are later divided by 100
		// into whole pesos.
		var purchasePointsAux = 0
		var purchasePointsValue = 0
		var purchasePriceAux = 0
		var actualTicketPrice: Price
		var selectedServiceCost = 0
		var cintillo: String? = " "
		var PUNTOS = "PTS"

		if (transaction!!.tickets != null && transaction!!.tickets!!.size != 0) {
			for (i in transaction!!.tickets!!.indices) {
				actualTicketPrice = transaction!!.tickets!![i]
				val v = LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false) as TicketItemLayout
				v.setPrice(actualTicketPrice)
				v.setItemIndex(i)
				// For selectedtype 5, purchasePointss[1] feeds PTS and [0] feeds entries;
				// otherwise globalStrCartName routes purchasePoints, and a name containing both
				// "PT" and "ENT" adds it to both sums.
				if (TicketSelectorActivity.selectedtype == 5) {
					purchasePointsAux += actualTicketPrice.purchasePointss[1]
					purchasePointsValue += actualTicketPrice.purchasePointss[0]
					PUNTOS = "PTS"
					cintillo ="ENT CFB"
				} else if (TicketItemLayout.globalStrCartName != null) {
					if (TicketItemLayout.globalStrCartName!!.contains("PT")) {
						purchasePointsAux += actualTicketPrice.purchasePoints
						PUNTOS = "PTS"
					}
					if (TicketItemLayout.globalStrCartName!!.contains("ENT")) {
						purchasePointsValue += actualTicketPrice.purchasePoints
						cintillo = TicketItemLayout.entradaStrName
					}
				}

				purchasePriceAux += actualTicketPrice.purchasePrice
				// Both branches give a plain running sum of every ticket's purchaseServiceCost.
				if (selectedServiceCost != 0)
					selectedServiceCost += actualTicketPrice.purchaseServiceCost
				else
					selectedServiceCost = actualTicketPrice.purchaseServiceCost
			}
		} else {
			println("No selecciono ticket")
		}

		var extraPurchasePrice_1 = 0
		var extraServiceCost_1 = 0

		// The loop sits in a try because candys!! throws when there is no candy list; the
		// exception is printed and the candy sums stay as far as they got.
		try {
			for (i in transaction!!.candys!!.indices) {
				actualTicketPrice = transaction!!.candys!![i]
				val v = LayoutInflater.from(this).inflate(R.layout.item_ticket_type, null, false) as TicketItemLayout
				v.setPrice(actualTicketPrice)
				v.setItemIndex(i)
				if (TicketSelectorActivity.selectedtype == 5) {
					purchasePointsAux += actualTicketPrice.purchasePointss[1]
					purchasePointsValue += actualTicketPrice.purchasePointss[0]
					PUNTOS = "PTS"
					cintillo ="ENT CFB"
				} else if (TicketItemLayout.globalStrCartName != null) {
					if (TicketItemLayout.globalStrCartName!!.contains("PT")) {
						purchasePointsAux += actualTicketPrice.purchasePoints
						PUNTOS = "PTS"
					}
					if (TicketItemLayout.globalStrCartName!!.contains("ENT")) {
						purchasePointsValue += actualTicketPrice.purchasePoints
						cintillo = TicketItemLayout.entradaStrName
					}
				}

				// Taken whole from CandyActivity.serviciosExtra rather than added per item, so it
				// counts once however many candies there are.
				extraPurchasePrice_1 = CandyActivity.serviciosExtra
				purchasePriceAux += actualTicketPrice.purchasePrice
				// A candy service cost is used only when no ticket has already set one.
				if (selectedServiceCost == 0) {
					selectedServiceCost = actualTicketPrice.purchaseServiceCost
				}
				// The candy service fee from CandyActivity.serviciosCandy is added only once some
				// candy has a non-zero price.
				if (actualTicketPrice.purchasePrice != 0 && purchasePriceAux != 0) {
					extraServiceCost_1 = CandyActivity.serviciosCandy
				}
			}

		} catch (e: Exception) {
			e.printStackTrace()
		}

		val descrip = StringBuffer()

		// Example: price 150000 plus fee 10000 gives parsePrice(160000, true). A zero price
		// switches off card entry through setRequirePay(false).
		if (purchasePriceAux > 0) {
			descrip.append(CinemaUtils.parsePrice(purchasePriceAux + selectedServiceCost + extraServiceCost_1 + extraPurchasePrice_1, true))
		} else {
			setRequirePay(false)
		}


		// Points follow the money part after " + ", for example a zero price with 2 entries and
		// 500 PTS gives "2 <cintillo> + <parsePrice(500)> PTS".
		if (purchasePointsValue > 0 || purchasePointsAux > 0) {
			if (purchasePriceAux > 0  || selectedServiceCost > 0) {
				descrip.append(" + ")
			}

			if (purchasePointsValue > 0) {
				descrip.append("$purchasePointsValue $cintillo")
			}
			if (purchasePointsAux > 0) {
				if (purchasePointsValue > 0) {
					descrip.append(" + ")
				}
				// Companion fields are set only when PTS points exist; otherwise they keep the
				// values from earlier use.
				PUNTOSFINAL = PUNTOS
				PUNTOSVALORFINAL = purchasePointsAux
				descrip.append(CinemaUtils.parsePrice(purchasePointsAux, false, false) + " " + PUNTOS)
			}
		}
		// Integer division drops the cents, so 160050 becomes 1600.
		totalPesos = (purchasePriceAux + selectedServiceCost + extraServiceCost_1 + extraPurchasePrice_1) / 100
		println("totalPesos")
		println(totalPesos)
		binding.summarySubtotal.text = CinemaUtils.parsePrice(purchasePriceAux, true)
		binding.summaryCargos.text = CinemaUtils.parsePrice(selectedServiceCost, true)
		binding.summaryCargosCandy.text = CinemaUtils.parsePrice(extraServiceCost_1, true)
		total = descrip.toString()
		// An empty description means neither price nor points, shown as "$0".
		if (descrip.toString().isEmpty()) {
			binding.summaryTotal.text = "$" + "0"
		} else {
			binding.summaryTotal.text = descrip.toString()
		}
		binding.summaryTotalExtra.text = CinemaUtils.parsePrice(extraPurchasePrice_1, true)
		currentSelectedPoints = purchasePointsAux
		try {
			completeInfoSummary(transaction!!)
		} catch (e: ParseException) {
			throw RuntimeException(e)
		}

		// Remaining time comes from the container's countdownTime; at 125000 ms, total is 125, so
		// the label reads "2:05".
		timer = object : CountDownTimer(CinemaUtils.getRemainingCountdown(CoreApplication.appContext.transactionContainer!!.countdownTime), 1000) {
			override fun onTick(millisUntilFinished: Long) {
				val total = millisUntilFinished / 1000
				val secs = total.toInt() % 60
				val minutes = total.toInt() / 60

				var secsS = secs.toString()
				if (secs < 10) {
					secsS = "0$secsS"
				}

				binding.ticketsBookingTime.text = "$minutes:$secsS"
			}

			// When the hold time runs out, the screen closes.
			override fun onFinish() {
				binding.ticketsBookingTime.setTextColor(Color.RED)
				finish()
			}
		}
		timer!!.start()
		binding.editExpireMonth.addTextChangedListener(object : TextWatcher {
			private var isUpdating = false

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				// setText below fires this callback again; the flag stops that inner call from
				// reformatting a second time.
				if (isUpdating) return
				isUpdating = true

				// Only digits are kept, then a slash goes after the month: "0729" becomes "07/29",
				// "072" becomes "07/2", "07" stays without a slash, and digits past the fourth are
				// dropped.
				val input = s.toString().replace("[^\\d]".toRegex(), "")
				val formatted = StringBuilder()

				if (input.length >= 2) {
					val month = input.substring(0, 2)
					formatted.append(month)
					if (input.length > 2) {
						formatted.append("/")
						val year = input.substring(2, minOf(4, input.length))
						formatted.append(year)
					}
				} else {
					formatted.append(input)
				}

				binding.editExpireMonth.setText(formatted.toString())
				binding.editExpireMonth.setSelection(formatted.length)

				// Validar si la fecha es válida (mes 01-12 y a partir del mes actual)
				if (formatted.length == 5) {
					val partes = formatted.split("/")
					val mes = partes[0].toInt()
					val año = partes[1].toInt().let { if (it in 0..99) it + 2000 else it } // asume 20xx

					val esValida = esFechaValida(mes, año)

					if (!esValida) {
						binding.editExpireMonth.error = "Fecha inválida"
					}
				}
				isUpdating = false
			}

			override fun afterTextChanged(s: Editable?) {}

			// The current month still counts as valid; a month outside 1..12 never does.
			fun esFechaValida(mes: Int, año: Int): Boolean {
				if (mes !in 1..12) return false

				val cal = Calendar.getInstance()
				val mesActual = cal.get(Calendar.MONTH) + 1 // 0-based
				val añoActual = cal.get(Calendar.YEAR)

				return año > añoActual || (año == añoActual && mes >= mesActual)
			}
		})

		binding.textLegendTerms.setOnClickListener {
			val intent = Intent(Intent.ACTION_VIEW)
			intent.data = Uri.parse("https://tickets.theater.example/NSTIcketing/StaticContent/Terminos_y_Condiciones/Terminos_y_Condiciones.html")
			startActivity(intent)
		}

		binding.summaryToggleButton.setOnClickListener {
			val summary = findViewById<LinearLayout>(R.id.summary_tickets)
			val toggleButton = findViewById<LinearLayout>(R.id.summary_toggle_button)
			val showText = toggleButton.findViewById<TextView>(R.id.summary_show_text)
			val showIcon = toggleButton.findViewById<ImageView>(R.id.summary_show_icon)
			if (summary.visibility == View.GONE) {
				summary.visibility = View.VISIBLE
				showText.text = "OCULTAR RESUMEN DE COMPRA"
				showIcon.setImageResource(R.mipmap.ic_arrow_up)
			} else {
				summary.visibility = View.GONE
				showText.text = "MOSTRAR RESUMEN DE COMPRA"
				showIcon.setImageResource(R.mipmap.ic_arrow_down)
			}
		}

		binding.textLegendMenores.setOnClickListener {

			val intent = Intent(Intent.ACTION_VIEW)
			intent.data = Uri.parse("https://tickets.theater.example/NSTicketing/StaticContent/FORMULARIO_RESOLUCION_2890.pdf")
			startActivity(intent)

		}

		// Picking an entry stores that card through setSelectedCard; if building the dialog throws
		// NullPointerException, a notice is shown instead.
		binding.buttonCardType.setOnClickListener(){

			try{

				val selectCardDialogBuilder = AlertDialog.Builder(this@PurchaseActivity)
				selectCardDialogBuilder.setItems(CinemaUtils.listToSequence(CoreApplication.appContext.cardsList)) { dialog, which -> setSelectedCard(CoreApplication.appContext.cardsList!![which]) }
				selectCardDialogBuilder.setNegativeButton("Cancelar") { dialog, which -> }

				selectCardDialogBuilder.create().show()

			} catch (ex: NullPointerException){
				showDialog("No se pudieron obtener los medios de pago, por favor cierre la apliación y vuelva a intentar", "Atención")

			}

		}

		WindowCompat.setDecorFitsSystemWindows(window, true)

		val rootInsets = ViewCompat.getRootWindowInsets(binding.root)
		val topInset =
			rootInsets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

	}

	/**
	 * Reads the first four digits as MMYY and returns them as typed. "07/29" gives ("07", "29"),
	 * while "13/29", "7/29" (digits "729") and any past month give null. The current month is
	 * accepted.
	 */
	private fun parseExpiryMMYY(raw: String): Pair<String, String>? {
		val digits = buildString {
			for (c in raw) if (c.isDigit()) append(c)
		}
		if (digits.length < 4) return null

		val monthStr = digits.substring(0, 2)
		val yearStr  = digits.substring(2, 4)

		val month = monthStr.toIntOrNull() ?: return null
		if (month !in 1..12) return null

		// año de 2 dígitos → 20xx
		val yearFull = (yearStr.toIntOrNull() ?: return null) + 2000

		// Validación simple (opcional): no permitir fechas anteriores al mes actual
		val cal = Calendar.getInstance()
		val currentYear = cal.get(Calendar.YEAR)
		val currentMonth = cal.get(Calendar.MONTH) + 1  // 1..12

		val isExpired =
			(yearFull < currentYear) || (yearFull == currentYear && month < currentMonth)

		if (isExpired) return null

		// Enviamos MM y YY (2 dígitos)
		return Pair(monthStr, yearStr)
	}

	/**
	 * timer is null when onCreate returned before starting it; the NullPointerException from
	 * cancel is swallowed so the base onDestroy still runs.
	 */
	override fun onDestroy() {
		try {
			timer!!.cancel()
		} catch (e: NullPointerException) {
		}

		super.onDestroy()
	}

	/**
	 * Besides storing the flag read by the finish handler, it hides or restores the card layout
	 * and relabels the holder field between a plain name and the cardholder wording.
	 */
	private fun setRequirePay(requirePay : Boolean) {

		this.requirePay = requirePay
		if (!requirePay) {
			//Tengo un layout que está en VISIBLE, necesito OCULTARLO
			binding.layoutPayment.visibility = View.GONE
			binding.labelCardholder.setTextBold("NOMBRE")
			binding.editCardholder.setHint("")
		}else {
			//SACAR EL OCULTAR DEL LAYOUT
			//Aparecen nuevamente todas las vistas ocultas para que pueda tener el layout Normal nuevamente
			binding.layoutPayment.visibility = View.VISIBLE
			binding.labelCardholder.setTextBold("NOMBRE DEL TITULAR")
			binding.editCardholder.setHint("Como aparece en la tarjeta")
		}

	}

	/**
	 * Rebuilds the loyalty activation form from the
	 * DynamicFormScheme_OrderComplete.SubscribeCineFan setting. Old fields are removed first, so
	 * repeated totals refreshes don't stack copies. List fields get options from getSourceList
	 * keyed by the field's source, every field shares fieldsListener, and only the first one takes
	 * focus. The setting and its fields must exist, since both are read with !!.
	 */
	private fun buildActivationUI() {
		binding.formActivationLayout.removeAllViews()

		loyaltyFormData = CoreApplication.appContext.appSettings.findItem("DynamicFormScheme_OrderComplete.SubscribeCineFan")?.asFormData

		var first = true
		for (field in loyaltyFormData!!.fields!!) {
			val itemField = LayoutInflater.from(this).inflate(R.layout.layout_field, null, false) as FieldLayout
			binding.formActivationLayout.addView(itemField)
			if (field != null && "list" == field.type) {
				val items = loyaltyFormData!!.getSourceList(field.source.toString()) as ArrayList<FormSource>
				itemField.setField(field, items)
			}
			if (field != null) {
				itemField.setField(field)
			}
			itemField.setOnFieldLayoutListener(fieldsListener)
			if (first) {
				itemField.focus()
				first = false
			}
		}
	}

	/**
	 * When a list field changes, every field in the activation form is told, including the one
	 * that changed, so dependent lists can follow the new key.
	 */
	var fieldsListener: FieldLayout.OnFieldLayoutListener = object : FieldLayout.OnFieldLayoutListener {
		override fun onListFieldValueChanged(sourceField: String?, newKey: String?) {
			for (i in 0 until binding.formActivationLayout.childCount) {
				val field = binding.formActivationLayout.getChildAt(i) as FieldLayout

				field.notifyOtherListChanged(sourceField.toString(), newKey.toString())
			}
		}
	}

	@Throws(ParseException::class)
	private fun completeInfoSummary(trans: TransactionContainer) {
		val transaction = trans.transaction
		val imageView = findViewById<ImageView>(R.id.poster)
		val nameView = findViewById<FontTextView>(R.id.movie_title)
		val ratingView = findViewById<FontTextView>(R.id.movie_rating)
		val cinemaView = findViewById<FontTextView>(R.id.movie_room)
		val dateView = findViewById<FontTextView>(R.id.movie_date)
		val timeView = findViewById<FontTextView>(R.id.movie_time)
		val ticketsText = findViewById<FontTextView>(R.id.item_tickets)
		val candysText = findViewById<FontTextView>(R.id.item_candys)

		timeView.visibility = View.GONE
		nameView.text = "CANDY"

		try {
			if (trans.film != null) {
				Glide.with(this).load(trans.film?.urlPoster).into(imageView)
				nameView.text = trans.film?.name
				ratingView.text = trans.film?.rating
				val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(
					trans.dtm!!.substring(
						0, trans.dtm!!.indexOf("T")
					)
				)
				dateView.text = SimpleDateFormat("EEEE d 'de' MMMM", Locale.getDefault()).format(
					date!!
				) + " " + trans.time
			} else {
				Glide.with(this).load("https://tickets.theater.example/NSCandy//images/15off.png").into(imageView)
				ticketsText.visibility = View.GONE
				ratingView.visibility = View.GONE
				dateView.visibility = View.GONE
			}
			val cinema = CoreApplication.appContext.getCinema(trans.cinemaId.toString())
			cinemaView.text = cinema!!.name

			// Candy lines pair jsonCandys with trans.candys by index. The unit price is salePrice
			// when positive, else price, minus the recogida sum; for example 5000 minus 2 x 1000
			// gives 3000, never below zero.
			val candys = trans.candys ?: emptyList()
			val candysSummaryBase = trans.candys
			var candysText2 = ""
			if (candysSummaryBase != null && candysSummaryBase.size > 0) {
				if (transaction?.jsonCandys != null && transaction.jsonCandys!!.size > 0) {
					println("ENTRE AL CANDY")
					val candyItems = mutableListOf<String>()

					transaction.jsonCandys!!.forEachIndexed { index, candy ->
						val cantidad = candy?.qty ?: 0
						val nombre = candy?.title ?: ""
						val precio = candy?.salePrice?.takeIf { it > 0 } ?: candy?.price ?: 0
						val pricingPrice = candys.getOrNull(index)
						val puntosRecogida = pricingPrice?.dataRecogida?.fold(0) { sum, obj ->
							val qty = obj?.optInt("indicador", 0) ?: 0
							val price = obj?.optInt("unitPrice", 0) ?: 0
							sum + qty * price
						} ?: 0
						candyItems.add("$cantidad x $nombre (${buildPriceLabel(cantidad, (precio - puntosRecogida).coerceAtLeast(0), candy?.recogBalances)})")
						if (pricingPrice != null) {
							val extras = buildExtrasDescription(pricingPrice)
							if (extras.isNotBlank()) {
								// Extras from buildExtrasDescription are indented under their
								// candy, one "   - " line each.
								candyItems.add(
									extras.lines().joinToString("\n") { "   - $it" }
								)
							}
						}
					}

					candysText2 = candyItems.joinToString("\n")
				}
			}

			if (candysText2 == "") {
				candysText.visibility = View.GONE
			} else {
				candysText.text = candysText2
			}

			var ticketsText2 = ""
			// Ticket lines need both jsonTickets and trans.tickets to be non-empty; each reads as
			// quantity x title, the price label and the seats.
			if ((transaction?.jsonTickets != null && transaction.jsonTickets!!.size > 0) && trans.tickets?.size!! > 0) {
				val ticketLines = arrayOfNulls<String>(transaction?.jsonTickets?.size ?: 0)
				for (i in transaction?.jsonTickets!!.indices) {
					val ticket = transaction!!.jsonTickets!![i]
					val quantity = ticket?.qty ?: 0
					val name = ticket?.title ?: ""
					val seats = ticket?.seats ?: ""
					val price = if ((ticket?.salePrice ?: 0) > 0) ticket?.salePrice ?: 0 else ticket?.price ?: 0
					ticketLines[i] = "$quantity x $name (${buildPriceLabel(quantity, price, ticket?.recogBalances)} - $seats)"
				}
				ticketsText2 = TextUtils.join("\n", ticketLines)
			}
			if (ticketsText2 == "") {
				ticketsText.visibility = View.GONE
			} else {
				ticketsText.text = ticketsText2
			}
		} catch (e: Exception) {
			println("Error en PurchaseActivity")
			println(e.message)

		}
	}

	/**
	 * Subtotal is unit price times qty. Balance type 1 adds points to PTS and types 4, 5 and 9 add
	 * to entries, each scaled by qty. For example qty 2, unit 1500 and balances {1: 100} and {4:
	 * 1} give parsePrice(3000) + "2 ENT" + parsePrice(200) PTS, joined by " + "; all zero gives
	 * "$0".
	 */
	private fun buildPriceLabel(qty: Int, unitPrice: Int, recogBalances: List<RecogBalances?>?): String {
		val subtotal = unitPrice * qty
		var pesos = 0
		var entradas = 0
		for (rb in recogBalances ?: emptyList()) {
			val pts = rb?.points ?: 0
			when (rb?.balanceTypeID) {
				1 -> pesos += pts * qty
				4, 5, 9 -> entradas += pts * qty
			}
		}
		val parts = mutableListOf<String>()
		if (subtotal > 0) parts.add(CinemaUtils.parsePrice(subtotal, true))
		if (entradas > 0) parts.add("$entradas ENT")
		if (pesos > 0) parts.add("${CinemaUtils.parsePrice(pesos, false, false)} PTS")
		return if (parts.isEmpty()) "$0" else parts.joinToString(" + ")
	}

	/**
	 * Asks the server for totals in the mode given by paid. A book-only reply rewires the book
	 * button to switch modes and disables pay. Success stores the returned Transaction into the
	 * container and rebuilds the forms. An error shows a notice and closes the screen.
	 */
	private fun updateOrderTotals() {

		showProgress("Preparando transacción...")
		val wsOrderGetTotals = CallWSOrderGetTotals(object : CallWSOrderGetTotals.OnOrderGetTotal {
			override fun onGetTotalsOnlyBook() {
				hideProgress()
				binding.buttonBook.setOnClickListener {
					binding.buttonBook.setBackgroundResource(R.drawable.background_action_button)
					binding.buttonPay.setBackgroundResource(R.drawable.background_grey_button)
					binding.formPurchase.visibility = View.GONE
					binding.formBooking.visibility = View.VISIBLE
					paid = false
					try {
						// Switching to book mode requests totals again, now sending "false".
						updateOrderTotals()
					} catch (e: Exception) {
						Log.e("Error", "PurchaseActivity")
					}
				}
				binding.buttonPay.isEnabled = false
			}

			override fun onGetTotalsSuccess(data: Transaction?) {
				data?.let {
					transaction?.transaction = it
					updateOnOrderTotals()
					hideProgress()
				}
			}

			override fun onGetTotalsError() {


				hideProgress()
				showDialog("Ocurrió un error procesando la solicitud. Por favor vuelva a intentar.", "Error")
				finish()
			}
		})
		wsOrderGetTotals.execute(transaction?.cinemaId, transaction?.transIdTemp, if (paid) "true" else "false")
	}

	/** The user's choice between paying and booking: switches the form and asks the totals again in that mode. */
	private fun setPayMode(pay: Boolean) {
		binding.buttonPay.setBackgroundResource(if (pay) R.drawable.background_action_button else R.drawable.background_grey_button)
		binding.buttonBook.setBackgroundResource(if (pay) R.drawable.background_grey_button else R.drawable.background_action_button)
		binding.formPurchase.visibility = if (pay) View.VISIBLE else View.GONE
		binding.formBooking.visibility = if (pay) View.GONE else View.VISIBLE
		paid = pay
		// Every mode switch makes a server round trip, and updateOnOrderTotals then rebuilds the
		// forms for that mode.
		updateOrderTotals()
	}

	/**
	 * Lists the recogida entries that have a positive indicador and a title, one per line; for
	 * example indicador 2 and unitPrice 1000 give "2 x <title> (parsePrice(2000))". Returns ""
	 * when there are none.
	 */
	private fun buildExtrasDescription(price: Price): String {
		val recogidas = price.dataRecogida
		if (recogidas.isNullOrEmpty()) return ""

		val sb = StringBuilder()
		for (obj in recogidas) {
			val qty = obj?.optInt("indicador", 0) ?: 0
			val title = obj?.optString("strTitle", "") ?: ""
			val unitPrice = obj?.optInt("unitPrice", 0) ?: 0
			if (qty > 0 && title.isNotEmpty()) {
				if (sb.isNotEmpty()) sb.append("\n")
				val subtotal = unitPrice * qty
				sb.append("$qty x $title (${CinemaUtils.parsePrice(subtotal, true)})")
			}
		}
		return sb.toString()
	}

	/**
	 * Applies a fresh transaction to the form. A book-only order seen in pay mode disables pay and
	 * leaves the user to tap book. Buy-only or activation orders disable booking. Member name,
	 * email and phone are prefilled into both forms. Provider inputs and the activation form are
	 * rebuilt.
	 */
	private fun updateOnOrderTotals() {

		if (transaction!!.transaction?.bitBookOnly == true && paid) {
			//La orden es solo para reservar
			//Por lo cual ya me paro en la modalidad reserva
			binding.buttonBook.setOnClickListener {
				binding.buttonBook.setBackgroundResource(R.drawable.background_action_button)
				binding.buttonPay.setBackgroundResource(R.drawable.background_grey_button)
				binding.formPurchase.visibility = View.GONE
				binding.formBooking.visibility = View.VISIBLE
				paid = false
				try {
					updateOrderTotals()
				} catch (e: Exception) {
					Log.e("Error", "PurchaseActivity")
				}
			}
			binding.buttonPay.isEnabled = false
		}

		if ((transaction!!.transaction?.bitBuyOnly == true  || transaction!!.transaction?.bitLtyActivation  == true)) {
			//La orden es solo para comprar o activa la suscripcion
			binding.buttonBook.isEnabled = false

		}

		binding.editBookName.setText(transaction!!.transaction?.strMemberFirstName + " " + transaction!!.transaction?.strMemberLastName)
		binding.editBookEmail.setText(transaction!!.transaction?.strEmail)
		binding.editBookTelephone.setText(transaction!!.transaction?.strMemberPhone)
		binding.editCardholder.setText(transaction!!.transaction?.strMemberFirstName + " " + transaction!!.transaction?.strMemberLastName)
		binding.editEmail.setText(transaction!!.transaction?.strEmail)
		binding.editTelephone.setText(transaction!!.transaction?.strMemberPhone)

		// Construir contenedores para proveedores si existen
		binding.layoutProviders.removeAllViews()
		// A new list each time, so the finish handler only sees fields for the current providers.
		providersFields = ArrayList()
		if (transaction!!.transaction?.jsonProviders != null) {
			for (jsonProvider in transaction!!.transaction?.jsonProviders!!) {
				val providerLabel = FontTextView(this)
				providerLabel.text = jsonProvider?.clientText
				binding.layoutProviders.addView(providerLabel)

				val editProvider = EditText(this)
				val dimen = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				// setMargins takes pixels, so these gaps don't scale with screen density.
				dimen.setMargins(0, 12, 0, 24)
				editProvider.layoutParams = dimen
				editProvider.setBackgroundResource(R.drawable.background_edittext)
				// The tag lets applyProviderCardNumbers match this field by providerId instead of
				// by position.
				editProvider.tag = jsonProvider?.providerId
				binding.layoutProviders.addView(editProvider)
				providersFields!!.add(editProvider)
			}

			binding.formActivationLayout.visibility = View.VISIBLE
		} else {
			binding.formActivationLayout.visibility = View.GONE
		}
		//Funcionalidad de activacion de subscripcion.
		if (paid && transaction!!.transaction?.bitLtyActivation == true) {
			binding.formActivationLayout.visibility = View.VISIBLE
			buildActivationUI()
		} else {
			binding.formActivationLayout.visibility = View.GONE
		}
	}

	/**
	 * Analytics items for tickets, candy and a membership when there is one; empty without a
	 * transaction, which turns every logging helper into a no-op.
	 */
	private fun cartItems(): List<Bundle> {
		val tx = transaction ?: return emptyList()
		return AnalyticsOrderMapper.ticketBundles(tx, tx.tickets ?: emptyList()) +
			AnalyticsOrderMapper.candyBundles(tx, tx.candys ?: emptyList()) +
			listOfNotNull(AnalyticsOrderMapper.membershipPayload(tx)?.bundle)
	}

	/**
	 * Returns (subtotal, fees) in cents. Candy fees use CandyActivity.serviciosCandyFinal when
	 * positive, else each candy's purchaseServiceCost. For example two tickets at 1000 with 100
	 * fee each and nothing else give (2000, 200).
	 */
	private fun cartTotals(): Pair<Int, Int> {
		val tx = transaction
		val tickets = tx?.tickets ?: emptyList()
		val candys = tx?.candys ?: emptyList()
		val membershipCents = AnalyticsOrderMapper.membershipPayload(tx)?.priceCents ?: 0
		val serviciosExtra = CandyActivity.serviciosExtra
		val servicesCents = if (CandyActivity.serviciosCandyFinal > 0) {
			CandyActivity.serviciosCandyFinal
		} else {
			candys.sumOf { it.purchaseServiceCost }
		}
		val subtotal = tickets.sumOf { it.purchasePrice } + candys.sumOf { it.purchasePrice } + membershipCents + serviciosExtra
		val fees = tickets.sumOf { it.purchaseServiceCost } + servicesCents
		return Pair(subtotal, fees)
	}

	private fun analyticsStore(): String {
		return if (transaction?.transactionType == 1) "candy" else "ticket"
	}

	/**
	 * Logged only in pay mode with a non-empty cart; the reported value is subtotal plus fees.
	 */
	private fun logAddPaymentInfo(method: String?) {
		if (!paid) return
		val items = cartItems()
		if (items.isEmpty()) return
		val (subtotal, fees) = cartTotals()
		AnalyticsEvents.logAddPaymentInfo(
			analyticsTracker,
			PaymentInfoParams(
				analyticsStore(),
				(subtotal + fees).formatCurrencyFromCents(),
				fees.formatCurrencyFromCents(),
				method,
				items
			)
		)
	}

	/**
	 * Called from the completion callbacks; the order id falls back to the receipt number when
	 * orderId is null.
	 */
	internal fun logPurchaseSuccess(data: Transaction?) {
		if (!paid) return
		val items = cartItems()
		if (items.isEmpty()) return
		val (subtotal, fees) = cartTotals()
		val orderId = data?.orderId ?: data?.strCustomReceiptNumber
		AnalyticsEvents.logPurchase(
			analyticsTracker,
			PurchaseParams(
				analyticsStore(),
				(subtotal + fees).formatCurrencyFromCents(),
				fees.formatCurrencyFromCents(),
				lastPaymentMethod,
				orderId,
				"completed",
				items
			)
		)
	}

	/**
	 * Uses the payment method saved at submit and the current order id, with "error" when no
	 * reason is given.
	 */
	internal fun logPurchaseError(reason: String?) {
		if (!paid) return
		val items = cartItems()
		if (items.isEmpty()) return
		val (subtotal, fees) = cartTotals()
		AnalyticsEvents.logPurchaseError(
			analyticsTracker,
			PurchaseErrorParams(
				analyticsStore(),
				(subtotal + fees).formatCurrencyFromCents(),
				fees.formatCurrencyFromCents(),
				lastPaymentMethod,
				transaction?.transaction?.orderId,
				reason ?: "error",
				items
			)
		)
	}

	override fun analyticsScreen(): AnalyticsScreen {
		return if (transaction?.transactionType == 1) {
			AnalyticsScreen("Confitería", "Información de pago")
		} else {
			AnalyticsScreen("Cartelera", "Información de pago")
		}
	}

	/**
	 * Opens the ticket summary, sets RESULT_TRANSACTION_END for the caller, clears the static
	 * purchase flag and subscribes the member with their loyalty points when both exist, then
	 * closes this screen.
	 */
	internal fun onTransactionFinish() {
		val summary = Intent(this@PurchaseActivity, TicketSummaryActivity::class.java)
		startActivity(summary)
		setResult(BaseActivity.RESULT_TRANSACTION_END)
		TicketSelectorActivity.cinesCandyBooleanPurchase = false
		val member = CoreApplication.appContext.member
		if (member != null) {
			val loyaltyData = member.loyaltyData
			if (loyaltyData != null) {
				val points = loyaltyData.points
				SuscripcionFirebase.suscribirUsuario(points)
			}
		}
		finish()
	}


	//ARRANCO LA VALIDACION DE NOSIS, SI LA TRANSACCION INDICA QUE DEVO REALIZAR...
	//EN LA LISTA DE jsonNOSI fields INDICA QUE RECORDARA QUE PREGUNTA LLENE.
	internal fun performNosisValidation(step: Int) {
		try {
			val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)

			builder.setTitle(transaction!!.transaction?.jsonNosisFields?.get(step)?.message)
			builder.setItems(transaction!!.transaction?.jsonNosisFields?.get(step)?.options?.let { CinemaUtils.listToSequence(it) }) { dialogInterface, i ->
				for (j in transaction!!.transaction?.jsonNosisFields?.get(step)?.options!!.indices) {
					transaction!!.transaction?.jsonNosisFields?.get(step)?.options?.get(j)?.selected = i == j
				}

				if (step < transaction!!.transaction?.jsonNosisFields!!.size - 1) {
					// Continue to next questions
					performNosisValidation(step + 1)
				} else {
					nosisValidationComplete()
				}
			}

			builder.setNegativeButton("Cancelar") { dialog, which -> }

			builder.create().show()
		} catch (ex: IndexOutOfBoundsException) {
			showDialog("Lo sentimos, algo salió mal. Por favor, intenta nuevamente más tarde.", "Algo salió mal")
			Log.e("purchaseActivity", ex.message!!)
		}
	}

	/**
	 * Replaces the finish button's listener with a handler that repeats the same checks but
	 * reports totals to NosisGetTotalsCallback and NosisOrderCompleteCallback. Expiry is checked
	 * only by splitting on "/", not by parseExpiryMMYY.
	 */
	private fun nosisValidationComplete() {
		binding.buttonSummaryFinish.setOnClickListener {
			var loyaltyFormEncoded: String? = ""
			if (binding.formActivationLayout.visibility == View.VISIBLE) {
				var isValid = true
				for (i in 0 until binding.formActivationLayout.childCount) {
					val layout = binding.formActivationLayout.getChildAt(i) as FieldLayout
					val result = layout.validate()
					if (!result) isValid = false
				}
				if (!isValid) {
					showDialog("Verifique los datos ingresados", "Error")
					return@setOnClickListener
				}
				val gson = Gson()
				loyaltyFormEncoded = gson.toJson(loyaltyFormData)
			}

			// Si hay proveedores, validar y asignar números a cada proveedor
			val providers = providersFields
			if (providers != null && providers.size > 0) {
				val lastIndex = providers.size
				for (x in 0 until lastIndex) {
					val providerNumber = providers[x].text.toString().trim { it <= ' ' }
					if (providerNumber == "") {
						val label = transaction!!.transaction?.jsonProviders?.get(x)?.clientText
						showDialog(label, "Comprar Tickets")
						return@setOnClickListener
					} else {
						transaction!!.transaction?.jsonProviders?.get(x)?.cardNumber = providerNumber
					}
				}
			}

			if (TicketSelectorActivity.cinesCandyBooleanPurchase) {
				if (!binding.switchMenores.isChecked) {
					showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets")
					return@setOnClickListener
				}
				if (!binding.switchTerms.isChecked) {
					showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets")
					return@setOnClickListener
				}
			}
			binding.switchMenores.isChecked = true
			binding.switchTerms.isChecked = true
			if (SchedulePicker.formatoDetail != null) {
				if (SchedulePicker.formatoDetail!!.contains("BOX") || SchedulePicker.formatoDetail!!.contains("4")) {
					if (!binding.switchTermsAdvertencia.isChecked) {
						showDialog("Para continuar debe aceptar los términos y condiciones", "Compra o reserva de tickets")
						return@setOnClickListener
					}
				}
			}

			if (paid) {
				val userTelephone = binding.editTelephone.text.toString().trim { it <= ' ' }
				var nosisData = ""
				if (userTelephone == "") {
					showDialog("Ingrese un número de teléfono", "Atención")
					return@setOnClickListener
				}

				try {
					if (transaction!!.transaction!!.jsonNosisFields != null && transaction!!.transaction!!.jsonNosisFields!!.size > 0) {
						val gson = GsonBuilder().create()
						nosisData = gson.toJson(transaction!!.transaction!!.jsonNosisFields)
					}
				} catch (e: Exception) {
				}

				var userDni = ""
				var userCardHolder = ""
				var userCardNumber = ""
				var userCardCode = ""
				var userCardExpDate = ""
				var paymentData = ""
				if (requirePay) {
					userCardHolder = binding.editCardholder.text.toString().trim { it <= ' ' }
					userCardNumber = binding.editCardnumber.text.toString().trim { it <= ' ' }
					userCardCode = binding.editCardcvc.text.toString().trim { it <= ' ' }
					userCardExpDate = binding.editExpireMonth.text.toString().trim { it <= ' ' }
					userDni = binding.editDni.text.toString().trim { it <= ' ' }
					if(userCardExpDate.length == 1) {
						binding.editExpireMonth.setText("0"+ userCardExpDate)
						userCardExpDate = binding.editExpireMonth.text.toString().trim { it <= ' ' }
					}
					if ( userDni == "" ||  userCardHolder == "" || userCardExpDate == "") {
						showDialog("Complete todos los campos requeridos", "Atención")
						return@setOnClickListener
					}

					// Trailing empty parts are dropped, so "07/" and "0729" each give one part and
					// are rejected, while "07/29" gives "07" and "29".
					val partesVencimiento = userCardExpDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
					if (partesVencimiento.size < 2) {
						binding.editExpireMonth.error = "Formato inválido (usa MM/YY)"
						showDialog("Fecha de vencimiento inválida. Usa el formato MM/YY.", "Atención")
						return@setOnClickListener
					}

					val cardKey = selectedCard?.key
					if (cardKey == null) {
						showDialog("Seleccioná un medio de pago", "Atención")
						return@setOnClickListener
					}

					// The second part gets a "20" prefix, so "29" is sent as "2029".
					val data = PayData("0",userCardHolder,cardKey, userCardNumber, partesVencimiento[0], "20" + partesVencimiento[1], userCardCode)

					try {
						val gson = GsonBuilder().create()
						paymentData = gson.toJson(data)
						paymentData = SessionTokenEncriptado.RespuestaFinal(paymentData)

					} catch (e: Exception) {

					}

				}

				// Unlike the onCreate handler, this path sends no payment-info event.
				showProgress("Validando orden...")
				val wsOrderGetTotals = CallWSOrderGetTotals(NosisGetTotalsCallback(this, userDni, userTelephone, nosisData, paymentData, loyaltyFormEncoded ?: ""))
				// Datops requeridos para obtener el total Final con la comison del Recog

				wsOrderGetTotals.execute(transaction!!.cinemaId, transaction!!.transIdTemp, "true")
			} else {
				val providerNumber = binding.editBookTelephone.text.toString().trim { it <= ' ' }
				showProgress("Finalizando reserva...")
				val providersJson = buildProvidersPayload()
				val wsOrderComplete = CallWSOrderComplete(NosisOrderCompleteCallback(this))

				wsOrderComplete.execute(transaction!!.cinemaId, transaction!!.transIdTemp, "", providerNumber, "", providersJson, "", "")
			}
		}
	}



	protected fun setSelectedCard(item: Card) {
		selectedCard = item
		binding.buttonCardType.text = item.name
	}


    /**
     * Copies the provider field text and per-provider totals into jsonProviders, then serializes
     * that list. Returns "[]" when there is no transaction or serialization fails.
     */
    internal fun buildProvidersPayload(): String {
        val currentTransaction = transaction?.transaction ?: return "[]"
        applyProviderCardNumbers(currentTransaction)
        applyProviderTotals(currentTransaction)

        val providersJson = runCatching {
            val gson = GsonBuilder().create()
            gson.toJson(currentTransaction.jsonProviders)
        }.getOrNull()

        return providersJson ?: "[]"
    }

    private fun applyProviderCardNumbers(currentTransaction: Transaction) {
        val providers = currentTransaction.jsonProviders ?: return
        if (providers.isEmpty()) return

        // With duplicate providerIds, associateBy keeps the last entry. Fields whose tag is not a
        // String or matches no provider are skipped, and blank text sets an empty cardNumber.
        val providersById = providers.associateBy { it?.providerId }
        providersFields.orEmpty().forEach { editText ->
            val providerId = editText.tag as? String ?: return@forEach
            val providerData = providersById[providerId] ?: return@forEach
            providerData.cardNumber = editText.text?.toString()?.trim().orEmpty()
        }
    }

	/**
	 * Sums ticket and candy subtotals per provider, using salePrice when positive. For example
	 * tickets for "A" at 2 x 1500 and a candy at 1 x 800 give 3800. Items with blank providers are
	 * ignored, and a zero total leaves totalAmount unchanged.
	 */
	private fun applyProviderTotals(currentTransaction: Transaction) {
		val providers = currentTransaction.jsonProviders ?: return
		if (providers.isEmpty()) return

		val totalsByProvider = mutableMapOf<String, Int>()

		(currentTransaction.jsonTickets ?: emptyList()).forEach { ticket ->
			if (ticket == null) return@forEach
			val providerId = ticket.provider?.takeIf { it.isNotBlank() } ?: return@forEach
			val unitPrice = if (ticket.salePrice > 0) ticket.salePrice else ticket.price
			val subtotal = unitPrice * ticket.qty
			totalsByProvider[providerId] = (totalsByProvider[providerId] ?: 0) + subtotal
		}

		(currentTransaction.jsonCandys ?: emptyList()).forEach { candy ->
			if (candy == null) return@forEach
			val providerId = candy.provider?.takeIf { it.isNotBlank() } ?: return@forEach
			val unitPrice = if (candy.salePrice > 0) candy.salePrice else candy.price
			val subtotal = unitPrice * candy.qty
			totalsByProvider[providerId] = (totalsByProvider[providerId] ?: 0) + subtotal
		}

		providers.forEach { provider ->
			val providerId = provider?.providerId ?: return@forEach
			val total = totalsByProvider[providerId] ?: 0
			if (total > 0) {
				provider.totalAmount = total
			}
		}
	}

	companion object {
		@JvmField
		var totalPesos: Int = 0
		@JvmField
		var PUNTOSVALORFINAL: Int = 0
		@JvmField
		var PUNTOSFINAL: String = ""
		var total = "0"
		private var descripcion: String = ""
		private var descripcion2: String = ""
		private var urlDescripcion: String = ""
		private var urlDescripcion4D: String = ""
		/**
		 * Intent extra key read in onCreate to open the screen in converting mode.
		 */
		const val EXTRA_CONVERTING = "converting"
	}

}
