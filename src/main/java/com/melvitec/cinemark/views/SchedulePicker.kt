/*
 * Shows one movie's format icons and language label above a horizontal, tappable list of session
 * times for one cinema and date. setMovieList builds the icons, filters out sessions that start
 * before a cutoff, installs a TimesAdapter and starts a main-thread refresh that calls
 * updateSessionList again and again. Tapping a time goes through performSelection to the
 * registered listener. The refresh Runnable and its Handler live in the companion object, so every
 * picker shares them. setMovieList, stopSessionUpdates and onDetachedFromWindow cancel whichever
 * refresh is pending.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.TimesAdapter
import com.melvitec.cinemark.model.CinemaList
import com.melvitec.cinemark.model.MovieList
import com.melvitec.cinemark.model.SessionList
import com.melvitec.cinemark.utils.CinemaUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SchedulePicker : LinearLayout {
    private var featuresLayout: LinearLayout? = null
    private var scheduleRecycler: RecyclerView? = null
    var movieData: MovieList? = null
    var cinemaId: String? = null
    var date: String? = null
    private var listener: OnSchedulePickerSelect? = null
    var timesAdapter: TimesAdapter? = null
    private var featureLanguage: FontTextView? = null
    /**
     * Long.MIN_VALUE means no explicit cutoff has been set.
     */
    private var minStartTimeMillis: Long = Long.MIN_VALUE

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    /**
     * Both setMovieList and each refresh read this value, so calling it after setMovieList only
     * changes later refreshes.
     */
    fun setMinStartTime(cutoffMillis: Long) {
        minStartTimeMillis = cutoffMillis
    }

    interface OnSchedulePickerSelect {
        fun onSchedulePickerSelected(
            movieList: MovieList?,
            session: SessionList?,
            picker: SchedulePicker?
        )
    }

    fun setOnSchedulePickerSelect(listener: OnSchedulePickerSelect) {
        this.listener = listener
    }

    /**
     * Builds the child tree once: featuresLayout with the language label inside it, then the
     * horizontal recycler below it. Padding and margins are raw pixels.
     */
    private fun init(context: Context) {
        orientation = VERTICAL
        setPadding(16, 16, 16, 0)
        setBackgroundResource(R.color.colorPrimaryDark)
        featuresLayout = LinearLayout(context)
        featuresLayout!!.id = R.id.features
        featuresLayout!!.orientation = HORIZONTAL
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 10, 0, 5)
        featuresLayout!!.layoutParams = params
        featureLanguage = FontTextView(context)
        featureLanguage!!.id = R.id.feature_language
        featureLanguage!!.setPadding(5, 0, 0, 10)
        featureLanguage!!.setTextColor(resources.getColor(R.color.lightGrey))
        featuresLayout!!.addView(featureLanguage)
        addView(featuresLayout)
        scheduleRecycler = RecyclerView(context)
        scheduleRecycler!!.id = R.id.schedule_picker_recycler
        scheduleRecycler!!.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        scheduleRecycler!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addView(scheduleRecycler)
    }

    /**
     * Returns true only when movieData has a cinema for cinemaId and at least one session survives
     * the cutoff. On false the recycler's adapter and any running refresh are left as they were.
     */
    fun setMovieList(movieData: MovieList, cinemaId: String?, date: String): Boolean {
        this.movieData = movieData
        this.cinemaId = cinemaId
        this.date = date
        // Shared across all pickers; it is set to the movie's format again when a time is tapped.
        formatoDetail = ""

        // Clearing first and re-adding the label keeps repeated calls from stacking old icons.
        featuresLayout?.removeAllViews()
        featuresLayout?.addView(featureLanguage)

        val imageViews: MutableList<ImageView?> = ArrayList<ImageView?>()
        var firstFeature = true
        // Feature icons after the first one are separated by a "+" icon
        fun pushFeature(resId: Int) {
            if (!firstFeature) {
                imageViews.add(getImageResource(R.mipmap.ic_plus))
            }
            imageViews.add(getImageResource(resId))
            firstFeature = false
        }
        // Uses dtmDate when present, otherwise parses dtm with DATE_FORMAT_LONG; a missing dtm or
        // a parse exception yields null.
        fun getSessionStartMillis(session: SessionList?): Long? {
            if (session?.dtmDate != null) {
                return session.dtmDate?.time
            }
            return try {
                val dtm = session?.dtm
                if (dtm != null) {
                    CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, dtm)?.time
                } else null
            } catch (_: Exception) {
                null
            }
        }
        // These are substring checks, so the order of the checks sets the icon order, not the
        // order inside the string. For example, "XD 3D" gives 3D, plus, XD.
        val format: String? = movieData.format
        if (format?.contains("4D") == true) {
            pushFeature(R.mipmap.ic_4d)
        }
        if (format?.contains("3D") == true) {
            pushFeature(R.mipmap.ic_3d)
        }
        if (format?.contains("2D") == true) {
            pushFeature(R.mipmap.ic_2d)
        }
        if (format?.contains("XD") == true) {
            pushFeature(R.mipmap.ic_xd)
        }
        if (format?.contains("DBOX") == true) {
            pushFeature(R.mipmap.ic_dbox)
        }
        if (format?.contains("COMFORT") == true) {
            pushFeature(R.mipmap.ic_comfort)
        }
        if (format?.contains("PREMIUM") == true) {
            pushFeature(R.mipmap.ic_premium)
        }
        // Inserting at index 0 in reverse order keeps list order ahead of the label. For [3D, +,
        // XD], XD goes in first, then +, then 3D, giving 3D + XD and then the label.
        for (i in imageViews.indices.reversed()) {
            featuresLayout?.addView(imageViews[i], 0)
        }

        val version: String? = movieData.version
        // A null version counts as not subtitled.
        featureLanguage?.text = if ((version ?: "").contains("SUBT")) "SUBTITULADA" else "CASTELLANO"
        val cinema: CinemaList? = movieData.getCinemaList(cinemaId)

        if (cinema != null) {
            var times = cinema.getSessionList(date)
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val nowMillis = System.currentTimeMillis()
            // An explicit minimum start time wins; otherwise only today's past sessions are hidden
            val cutoffMillis =
                if (minStartTimeMillis != Long.MIN_VALUE) minStartTimeMillis
                else if (date == todayStr) nowMillis
                else Long.MIN_VALUE
            // A session whose start cannot be determined maps to Long.MAX_VALUE, so it is kept
            // rather than dropped.
            if (cutoffMillis != Long.MIN_VALUE && times != null) {
                times = ArrayList(times.filter { session ->
                    val startMillis = getSessionStartMillis(session)
                    (startMillis ?: Long.MAX_VALUE) >= cutoffMillis
                })
            }
            if (!times.isNullOrEmpty()) {
                timesAdapter = TimesAdapter(context, times)
                scheduleRecycler?.adapter = timesAdapter
                // Negative positions are ignored before the item lookup.
                timesAdapter?.setOnTimeClickListener { _, position ->
                    if (position < 0) return@setOnTimeClickListener
                    performSelection(timesAdapter?.getItem(position))
                    // This runs after the listener has been called, so the listener still sees the
                    // previous value.
                    formatoDetail = movieData.format
                }
                // The Runnable is shared, so this also cancels a refresh started by another
                // picker.
                sessionUpdater?.let { handlerTick.removeCallbacks(it) }
                // Refreshes the session list every 25 seconds
                sessionUpdater = Runnable {
                    updateSessionList(cinemaId, date)
                    sessionUpdater?.let { handlerTick.postDelayed(it, 25_000L) }
                }
                // post runs the first refresh right away; each run then reposts itself.
                handlerTick.post(sessionUpdater!!)
                return true
            }
        }
        return false
    }

    /**
     * Uses the stored movieData, so a refresh shows that object's current sessions. It reads only
     * dtmDate, with no fallback to parsing dtm.
     */
    private fun updateSessionList(cinemaId: String?, date: String?) {
        val currentMovie = movieData ?: return
        if (cinemaId == null || date == null) return
        val cinema = currentMovie.getCinemaList(cinemaId) ?: return
        // Past sessions stay hidden on refresh too: the explicit cutoff, or now for today's list.
        val today = date == SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // Unlike setMovieList, this takes the later of the two cutoffs. With an explicit 10:00
        // cutoff at 14:00 today, setMovieList shows sessions from 10:00 on, while a refresh shows
        // them from 14:00 on.
        val cutoffMillis = maxOf(minStartTimeMillis, if (today) System.currentTimeMillis() else Long.MIN_VALUE)
        val times = ArrayList(cinema.getSessionList(date).filter { it.dtmDate.time >= cutoffMillis })
        // An empty result clears the adapter instead of leaving the earlier times on screen.
        if (!times.isNullOrEmpty()) {
            timesAdapter?.updateSessions(times)
        } else {
            timesAdapter?.clearSessions()
        }
    }

    fun clearSelection() {
        timesAdapter?.clearSelection()
    }

    /**
     * Passes the picker's current movieData, which may be null if setMovieList was never called.
     */
    private fun performSelection(selected: SessionList?) {
        listener?.onSchedulePickerSelected(movieData, selected, this)
    }

    /**
     * Since the Runnable is shared through the companion, detaching any picker stops whichever
     * picker last started refreshing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sessionUpdater?.let { handlerTick.removeCallbacks(it) }
        sessionUpdater = null
    }

    /**
     * Each call creates a new ImageView, so every icon, including repeated plus signs, is its own
     * child.
     */
    private fun getImageResource(resId: Int): ImageView {
        val imageView = ImageView(context)
        imageView.setImageResource(resId)
        return imageView
    }

    /**
     * Same cancellation as detaching, for callers that want to stop refreshing while the view
     * stays attached.
     */
    fun stopSessionUpdates() {
        sessionUpdater?.let { handlerTick.removeCallbacks(it) }
        sessionUpdater = null
    }

    companion object {
        /**
         * Written by setMovieList and on each time tap; shared by every SchedulePicker instance.
         */
        var formatoDetail: String? = null
        var sessionUpdater: Runnable? = null
        /**
         * Bound to the main looper, so refresh runs happen on the UI thread.
         */
        var handlerTick = Handler(Looper.getMainLooper())
    }
}
