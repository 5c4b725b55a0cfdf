/*
 * Shows the detail screen for one billboard film, lets the user pick a cinema and a showtime, and
 * passes the chosen transaction on to ticket selection. onCreate resolves the film and an optional
 * cinema from the intent extras and wires the schedule view. A cinema picked in
 * CinemasDialogFragment comes back through onCinemaDialogItemClick, which updates currentCinema
 * and the schedule. A selected showtime is stored in the application context and logged, then
 * either opens TicketSelectorActivity or sets isPendingReserve and starts login, which
 * onLoginSuccess completes. When the user leaves the app, the screen enters picture-in-picture if
 * both the device and the activity allow it.
 */
package com.melvitec.cinemark.activities

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Rational
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.FilmBannersAdapter
import com.melvitec.cinemark.analytics.AnalyticsEventFactory
import com.melvitec.cinemark.analytics.AnalyticsEvents
import com.melvitec.cinemark.analytics.extractDate
import com.melvitec.cinemark.analytics.extractTime
import com.melvitec.cinemark.analytics.toCinemaMeta
import com.melvitec.cinemark.analytics.AnalyticsMovieItemBuilder
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.SelectItemParams
import com.melvitec.cinemark.databinding.ActivityMovieBinding
import com.melvitec.cinemark.fragments.dialogs.CinemasDialogFragment
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.views.ScheduleView

import java.util.Locale

/**
 * Implements CinemasDialogListener so the cinema picker dialog reports its choice back to this
 * activity.
 */
class MovieActivity : BaseActivity(), CinemasDialogFragment.CinemasDialogListener {
    private var binding: ActivityMovieBinding? = null
    /**
     * Stays null when the film extra is missing or no billboard film matches it; onCreate then
     * skips all film-specific setup.
     */
    protected var currentFilm: Film? = null
    /**
     * Set only by onCinemaDialogItemClick; showMovieNotAvailableOnCinema dereferences it with !!.
     */
    protected var currentCinema: Cinema? = null
    /**
     * Kept as a field so onDestroy can remove the same instance from the handler.
     */
    private var runnable: Runnable? = null
    /**
     * Bit 22, so 1 shl 22 = 4194304; canEnterPiP tests this bit in the activity's declared flags.
     */
    private val FLAG_SUPPORTS_PICTURE_IN_PICTURE = 1 shl 22
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private val handler: Handler = Handler()

    companion object {
        var EXTRA_FILM: String = "EXTRA_FILM"
        var EXTRA_CINEMA: String = "EXTRA_CINEMA"
    }

    /**
     * Set when a showtime is chosen with no member logged in; onLoginSuccess reads it to continue
     * on to ticket selection.
     */
    var isPendingReserve: Boolean = false

    /**
     * Does nothing; bannersLayout is hidden in onCreate.
     */
    var bannersListener: FilmBannersAdapter.OnBannerAction = FilmBannersAdapter.OnBannerAction { }

    public override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMovieBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        showSubActionBar()

        val filmId = intent.getStringExtra(EXTRA_FILM)
        val billboard = CoreApplication.appContext.billboard
        currentFilm = billboard?.films?.firstOrNull { it.id == filmId }

        val cinemaId = intent.getStringExtra(EXTRA_CINEMA)

        if (this.currentFilm != null) {
            if (cinemaId != null) {
                // The id in EXTRA_CINEMA must resolve to a cinema, because a null result from
                // getCinema throws here.
                val cinema: Cinema = CoreApplication.appContext.getCinema(cinemaId)!!
                // Goes through the dialog callback so a preselected cinema takes the same path as
                // a user pick.
                onCinemaDialogItemClick(cinema)
            } else if (this.currentFilm?.rating != "A CONFIRMAR") {
                this.onCinemaClick(null)
            }
            // A film rated "A CONFIRMAR" gets no schedule or selector buttons; its details are
            // still shown below.
            if (this.currentFilm?.rating != "A CONFIRMAR") {
                binding.schedule.setOnScheduleViewSelect(this.scheduleListener)
                binding.schedule.setFilm(this.currentFilm)
                binding.buttonMovie.setText(this.currentFilm!!.name)
                binding.buttonMovie.setBackgroundResource(R.drawable.background_selector_active_button)
                binding.buttonMovie.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            } else {
                binding.schedule.setVisibility(View.GONE)
                binding.buttonMovie.setVisibility(View.GONE)
                binding.buttonCinema.setVisibility(View.GONE)
            }
            binding.movieDetailLayout.setFilm(this.currentFilm)
            // Logged on every onCreate, so it is logged again when the activity is recreated.
            analyticsTracker.logEvent("view_item") {
                putString("item_id", currentFilm!!.id)
                putString("item_name", currentFilm!!.name)
                putString("content_type", "Movie")
            }
        }

        binding.bannersLayout.setVisibility(View.GONE)
        // Posting defers the schedule refresh until after onCreate returns, so it sees currentFilm
        // and any currentCinema set above; binding is already assigned by then.
        runnable = Runnable { this.updateScheduleView() }
        handler.post(runnable!!)
        binding.buttonCinema.setOnClickListener(View.OnClickListener { v -> this.onCinemaClick(v) })
    }

    private fun updateScheduleView() {
        this.binding!!.schedule.updateData(this.currentFilm, this.currentCinema)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Removes the posted refresh so it cannot run after the activity is destroyed.
        if (runnable != null) {
            handler.removeCallbacks(runnable!!)
        }
    }

    fun onCinemaClick(v: View?) {
        // A null or empty list shows a message instead of the dialog; null entries are filtered
        // out before the dialog receives the list.
        val cinemas = currentFilm?.cinemasList
        if (cinemas.isNullOrEmpty()) {
            showDialog("No hay cines disponibles para esta película.", "Atención")
            return
        }

        val fragment = CinemasDialogFragment().apply {
            setCinemas(ArrayList(cinemas.filterNotNull()))
        }
        fragment.show(supportFragmentManager, "cinemas")
    }

    override fun onLoginSuccess() {
        // Continues to ticket selection only when login was started by a showtime selection.
        if (this.isPendingReserve) {
            startActivity(Intent(this, TicketSelectorActivity::class.java))
        }
        super.onLoginSuccess()
    }

    override fun onCinemaDialogItemClick(selectedItem: Cinema?) {
        // A null selection is ignored and the previous cinema stays selected.
        if (selectedItem == null) return

        this.currentCinema = selectedItem
        binding?.schedule?.setCinema(selectedItem)

        // Update button label + active background/text
        binding?.buttonCinema?.let { btn ->
            btn.text = selectedItem.name
            btn.setBackgroundResource(R.drawable.background_selector_active_button)
            btn.setTextColor(ContextCompat.getColor(btn.context, R.color.colorPrimary))
        }
    }

    //region scheduleListener
    var scheduleListener: ScheduleView.OnScheduleViewSelect = object : ScheduleView.OnScheduleViewSelect {
        override fun onScheduleSelected(transaction: TransactionContainer) {
            // The transaction goes into the application context before either branch, so it is
            // still there after the login detour.
            CoreApplication.appContext.setTransactionContainer(transaction)
            logTicketSelectItem(transaction)
            if (CoreApplication.appContext.member != null) {
                val intent = Intent(this@MovieActivity, TicketSelectorActivity::class.java)
                startActivity(intent)
            } else {
                isPendingReserve = true
                isPendingAccount = false
                login()
            }
        }

        override fun onScheduleCinemaNotAvailable() {
            this@MovieActivity.showMovieNotAvailableOnCinema()
        }
    }

    protected fun showMovieNotAvailableOnCinema() {
        // Reached from the schedule callback; it needs currentCinema to be set and throws if it is
        // not.
        val uppercaseCinema = currentCinema!!.name?.uppercase(Locale.getDefault())
        val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        builder.setMessage("LA PELICULA SELECCIONADA NO ESTA DISPONIBLE EN $uppercaseCinema, SI CONTINUA DEBE SELECCIONAR OTRO CINE.")
        builder.setTitle("NO DISPONIBLE")
        // CONTINUAR reopens the cinema picker, while CANCELAR closes the whole screen.
        builder.setPositiveButton("CONTINUAR") { dialog, which -> onCinemaClick(null) }
        builder.setNegativeButton("CANCELAR") { dialog, which -> finish() }
        builder.show()
    }

    override fun analyticsScreen(): AnalyticsScreen =
        AnalyticsScreen(
            "Cartelera",
            "Detalle pelicula"
        )

    private fun logTicketSelectItem(transaction: TransactionContainer?) {
        val tx = transaction ?: return
        // Builds the analytics movie item from the transaction's film, format, version, date,
        // cinema and time, with a ticket count of 0.
        val entity = AnalyticsMovieItemBuilder(tx.film)
            .apply {
                setFormatLabel(tx.format)
                setVersionLabel(tx.version)
                setFunctionDate(extractDate(tx.dtm))
                setLocation(tx.toCinemaMeta())
                setShowTime(extractTime(tx.dtm, tx.time))
                setEntradas(0)
            }
            .build()

        // Sent as a select_item-style event with store "ticket", a single movie item and no value
        // or fee.
        val params = SelectItemParams(
            store = "ticket",
            value = null,
            serviceFee = null,
            items = listOf(AnalyticsEventFactory.movieItemBundle(entity))
        )

        AnalyticsEvents.logSelectItem(analyticsTracker, params)
    }
    //endregion

    //region Picture in picture
    private fun canEnterPiP(): Boolean {
        val deviceSupportsPiP =
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

        // API 33 and above use the ComponentInfoFlags overload and older versions the int
        // overload, both with no extra flags.
        val activityInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getActivityInfo(
                componentName,
                PackageManager.ComponentInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getActivityInfo(componentName, 0)
        }

        // For example, flags 4194305 has bit 22 set, so the and-result is 4194304 and the check is
        // true; with flags 1 it is 0 and the check is false.
        val activitySupportsPiP =
            (activityInfo.flags and FLAG_SUPPORTS_PICTURE_IN_PICTURE) != 0

        Log.d(
            "PiP",
            "deviceOk=$deviceSupportsPiP, activityOk=$activitySupportsPiP, ${this.componentName.className}"
        )

        return deviceSupportsPiP && activitySupportsPiP
    }

    /**
     * Runs when the user leaves the screen by their own action, such as pressing home, and tries
     * to shrink it into a 16:9 picture-in-picture window.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (canEnterPiP()) {
            try {
                val params = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .build()
                enterPictureInPictureMode(params)
            } catch (t: Throwable) {
                android.util.Log.w("PiP", "No se pudo entrar a PiP: ${t.message}")
            }
        } else {
            android.util.Log.w("PiP", "No se entra a PiP (no soportado por device/activity).")
        }
    }

    override fun onPictureInPictureModeChanged(isInPipMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPipMode)
        // The selector buttons are hidden while in PiP and shown again when it ends, unless
        // onCreate hid them for a film with an unconfirmed rating.
        val shown = if (currentFilm?.rating == "A CONFIRMAR") View.GONE else View.VISIBLE
        binding?.buttonCinema?.visibility = if (isInPipMode) View.GONE else shown
        binding?.buttonMovie?.visibility = if (isInPipMode) View.GONE else shown
    }
    //endregion
}
