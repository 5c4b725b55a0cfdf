/*
 * Builds a vertical schedule for one film at one cinema. It shows a title header, a horizontal
 * strip of days, and one SchedulePicker per movie list that has sessions on the chosen day.
 * setFilm, setCinema and updateData clear the children and rebuild through buildUI, while filmProp
 * and cinemaProp only swap the fields. Days before today, or with no session left to show, are
 * dropped, and tapping a day swaps the pickers and the title. A picked session becomes a
 * TransactionContainer for the OnScheduleViewSelect listener, which also hears when no day is
 * left.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.DaysAdapter
import com.melvitec.cinemark.model.Cinema
import com.melvitec.cinemark.model.Film
import com.melvitec.cinemark.model.MovieList
import com.melvitec.cinemark.model.ScheduleDayInfo
import com.melvitec.cinemark.model.SessionList
import com.melvitec.cinemark.model.TransactionContainer
import com.melvitec.cinemark.utils.CinemaUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ScheduleView : LinearLayout {

    private var listener: OnScheduleViewSelect? = null
    private var film: Film? = null
    private var cinema: Cinema? = null
    var daysAdapter: DaysAdapter? = null
    var titleLabel: FontTextView? = null

    /**
     * Reads and writes the same field as setFilm but never clears or rebuilds the views.
     */
    var filmProp: Film?
        get() = film
        set(value) { film = value }

    var cinemaProp: Cinema?
        get() = cinema
        set(value) { cinema = value }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setOnScheduleViewSelect(listener: OnScheduleViewSelect) {
        this.listener = listener
    }

    /**
     * Rebuilds only when a cinema is already set; otherwise the view stays empty until setCinema
     * or updateData. A null film with a cinema set still rebuilds, finds no days and reports the
     * cinema as not available.
     */
    fun setFilm(film: Film?) {
        removeAllViews()
        this.film = film
        cinema?.let { buildUI() }
    }

    fun setCinema(cinema: Cinema?) {
        removeAllViews()
        this.cinema = cinema
        film?.let { buildUI() }
    }

    fun clear() {
        removeAllViews()
    }

    /**
     * Unlike the single setters, always rebuilds, even when either argument is null.
     */
    fun updateData(newFilm: Film?, newCinema: Cinema?) {
        this.film = newFilm
        this.cinema = newCinema
        removeAllViews()
        buildUI()
    }

    /**
     * Children are added in a fixed order, with the header at index 0 and the day strip at index
     * 1, so clearPickers can treat later children as pickers. Exceptions inside the try are only
     * logged, which can leave the header and strip with no pickers.
     */
    private fun buildUI() {
        orientation = VERTICAL

        // Inflar encabezado
        val headerView = LayoutInflater.from(context).inflate(R.layout.item_title_schedule, this, false)
        titleLabel = headerView.findViewById(R.id.title_schedule)
        addView(headerView)

        val recycler = RecyclerView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
        }

        addView(recycler)
        try {
            // Without a film the list is empty, so the not-available branch below runs.
            val raw = film?.getSessionDays(cinema?.id) ?: arrayListOf()
            val filtered = filterAndPruneDays(raw)
            if (filtered.isEmpty()) {
                // Also removes the header and day strip just added.
                clear()
                listener?.onScheduleCinemaNotAvailable()
                return
            }

            daysAdapter = DaysAdapter(context, ArrayList(filtered))

            recycler.adapter = daysAdapter

            // A tap removes the previous day's pickers before adding new ones, so pickers of two
            // days never stack; a position the adapter cannot resolve is ignored.
            daysAdapter!!.setOnDayClickListener(object : DaysAdapter.OnDayClickListener {
                override fun onDayClick(view: View, position: Int) {
                    val item = daysAdapter!!.getItem(position) ?: return
                    clearPickers()
                    updateTitleLabel(item.label)
                    populatePickers(item.dayNumber)
                }
            })

            updateTitleLabel(filtered[0].label)
            populatePickers(filtered[0].dayNumber)
        } catch (e: Exception) {
            Log.e("ERROR", e.message ?: "ScheduleView buildUI error")
        }
    }

    private fun filterSessionsByDate(sessions: ArrayList<ScheduleDayInfo>): ArrayList<ScheduleDayInfo> {
        val filteredSessions = ArrayList<ScheduleDayInfo>()
        val todayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val todayString = todayFormatter.format(Date())
        for (session in sessions) {
            val sessionDate = session.dayNumber
            if (sessionDate >= todayString) {
                filteredSessions.add(session)
            }
        }

        return filteredSessions
    }

    /**
     * A formatting failure counts as not today, which leaves the pickers with no time limit.
     */
    private fun isToday(dateYmd: String): Boolean {
        return try {
            val f = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            f.format(Date()) == dateYmd
        } catch (_: Exception) { false }
    }

    /**
     * Skips movie lists with no entry for this cinema's id or no sessions on the date, and returns
     * true at the first displayable session.
     */
    private fun hasDisplayableSessionsForDate(date: String): Boolean {
        val movieList = film?.movieList ?: return false
        val todayDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val isToday = (date == todayDateStr)
        val now = System.currentTimeMillis()
        for (list in movieList) {
            val cinemas = list.getCinemaList(cinema?.id) ?: continue
            val sessions = cinemas.getSessionList(date) ?: continue
            if (isToday) {
                for (s in sessions) {
                    val timeMillis = s?.dtmDate?.time
                        ?: runCatching { s?.dtm?.let { CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, it)?.time } }.getOrNull()
                    // A null time, from a missing dtmDate and a missing or unparseable dtm, counts
                    // as displayable. For example, with now at 18:00, a 17:30 session is skipped
                    // and a 19:00 one returns true.
                    if (timeMillis == null || timeMillis >= now) return true
                }
            } else {
                if (sessions.isNotEmpty()) return true
            }
        }
        return false
    }

    private fun filterAndPruneDays(days: ArrayList<ScheduleDayInfo>): ArrayList<ScheduleDayInfo> {
        val result = ArrayList<ScheduleDayInfo>()
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        for (d in days) {
            // Zero-padded year-month-day strings compare like calendar days, so past days drop out
            // and later days stay only if a session can be shown.
            if (d.dayNumber >= todayStr && hasDisplayableSessionsForDate(d.dayNumber)) {
                result.add(d)
            }
        }
        return result
    }

    /**
     * Film and cinema must be non-null, as both are unwrapped with !!. A picker is added only when
     * setMovieList reports it has something to show.
     */
    protected fun populatePickers(date: String) {
        // Determinar hora mínima (ahora) si es hoy, para ocultar sesiones pasadas en el picker
        val nowMillis = if (isToday(date)) System.currentTimeMillis() else Long.MIN_VALUE
        for (l in film!!.getMovieList()) {
            val pickerView = LayoutInflater.from(context).inflate(R.layout.item_schedule_picker, this,false)
            val picker = pickerView as SchedulePicker
            picker.setMinStartTime(nowMillis)
            if (picker.setMovieList(l, cinema!!.id, date)) {
                picker.setOnSchedulePickerSelect(onSchedulePickerSelectListener)
                addView(picker)
            }
        }
    }

    /**
     * Shared by all pickers of this view. cinemaProp, the session, its feature and the view's
     * listener must be non-null, since !! throws otherwise; format and version may stay null.
     */
    var onSchedulePickerSelectListener: SchedulePicker.OnSchedulePickerSelect = object : SchedulePicker.OnSchedulePickerSelect {
        override fun onSchedulePickerSelected(movieList: MovieList?, session: SessionList?, picker: SchedulePicker?) {
            val obj = TransactionContainer()

            // Construir contenedor de transacción
            obj.film = this@ScheduleView.filmProp
            obj.cinemaId = cinemaProp!!.id
            obj.format = movieList?.format
            obj.version = movieList?.version
            obj.dtm = session?.dtm
            obj.time = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_TIME, session?.dtmDate)
            obj.setFeature(session?.feature!!)
            obj.sessionId = session!!.id

            // Notificar selección al listener principal
            listener!!.onScheduleSelected(obj)

            // Limpiar la selección del picker actual
            picker?.clearSelection()
        }
    }

    /**
     * A cinema named Centro and the label Lunes give HORARIOS CENTRO PARA Lunes; without a cinema
     * name that part is left out.
     */
    private fun updateTitleLabel(dia: String) {
        titleLabel?.apply {
            val upper = if (cinema != null && cinema!!.name != null) {
                cinema!!.name!!.uppercase(Locale.getDefault())
            } else null
            text = if (upper != null) "HORARIOS ${upper} PARA $dia" else "HORARIOS PARA $dia"
        }
    }

    private fun clearPickers() {
        val childCount = childCount
        // Walks backwards so removals don't shift children still to be visited, and stops at index
        // 1, so the header is never checked and the day strip stays.
        for (i in childCount - 1 downTo 1)
        {
            val child = getChildAt(i)
            if (child is SchedulePicker) {
                removeView(child)
            }
        }
    }

    interface OnScheduleViewSelect {
        fun onScheduleSelected(transaction: TransactionContainer)
        fun onScheduleCinemaNotAvailable()
    }
}
