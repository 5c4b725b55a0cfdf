/*
 * Models a film read from JSON and derives display data from it: feature flags from attribute
 * codes, the session days for one cinema, actor and director names, and the film's cinemas sorted
 * by distance. Session days come from movieList, where each entry resolves a CinemaList for a
 * cinema id and that list's sessions carry dtm timestamps. Cinemas are looked up by id through the
 * application context. The flags stay false until the JSON sets them or parseFeatures runs.
 */
package com.melvitec.cinemark.model

import android.text.TextUtils
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.utils.CinemaUtils
import java.io.Serializable
import java.util.Date

class Film : Serializable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Category")
    var category: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("Duration")
    var duration: String? = null

    /**
     * The accessors are renamed to ...Prop so the explicit getMovieList and setMovieList below can
     * exist; getMovieList puts an empty list in place of null.
     */
    @SerializedName("MovieList")
    @get:JvmName("getMovieListProp")
    @set:JvmName("setMovieListProp")
    var movieList: ArrayList<MovieList>? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("OpeningDate")
    var openingDate: String? = null

    @SerializedName("PersonList")
    var personList: ArrayList<MovieActor>? = null

    @SerializedName("URLPoster")
    var urlPoster: String? = null

    @SerializedName("FilmCode")
    var filmCode: String? = null

    @SerializedName("AttributeList")
    var attributeList: ArrayList<Int>? = null

    @SerializedName("Rating")
    var rating: String? = null

    @SerializedName("CinemaList")
    var cinemaList: ArrayList<Int>? = null

    @SerializedName("FilmBannerList")
    var filmBannerList: ArrayList<Int>? = null

    @SerializedName("BillboardTagList")
    var billboardTagList: ArrayList<Int>? = null

    @SerializedName("isEstreno")
    var isEstreno = false

    @SerializedName("isFestival")
    var isFestival = false

    @SerializedName("isAlternative")
    var isAlternative = false

    @SerializedName("isForwardSale")
    var isForwardSale = false

    @SerializedName("TWHashTag")
    var twHashTag: String? = null

    @SerializedName("FormatList")
    var formatList: ArrayList<String>? = null

    @SerializedName("isFeatured")
    var isFeatured = false

    @SerializedName("URLTrailerAmazon")
    var urlTrailerAmazon: String? = null

    @SerializedName("URLTrailerYoutube")
    var urlTrailerYoutube: String? = null

    override fun toString(): String {
        return name ?: ""
    }

    /**
     * Sets one flag for each known code: 0 estreno, 2 alternative, 3 festival, 4 forward sale;
     * other codes, including 1, are ignored. Flags are only ever set and never cleared, so repeat
     * calls change nothing.
     */
    fun parseFeatures() {
        attributeList?.forEach { attribute ->
            when (attribute) {
                0 -> isEstreno = true
                2 -> isAlternative = true
                3 -> isFestival = true
                4 -> isForwardSale = true
            }
        }
    }


    /**
     * Collects each distinct yyyy-MM-dd prefix of the cinema's session times across all movie
     * lists, then sorts them. String order matches date order because the fields are zero-padded.
     * Today is labelled HOY, tomorrow MAÑANA, and any other day is formatted with DATE_FORMAT_MIN.
     */
    fun getSessionDays(cinemaId: String?): ArrayList<ScheduleDayInfo> {
        val set = linkedSetOf<String>()
        // Si el Film no trae nada date-able, evitamos crash y seguimos con lo reunido
        try {
            for (m in movieList.orEmpty()) {
                val c = m.getCinemaList(cinemaId)
                if (c != null) {
                    val list = c.sessionList
                    list.forEach { se ->
                        val tm = se.dtm ?: return@forEach
                        // A dtm shorter than ten characters is taken whole.
                        val onlyDate = tm.take(10) // "yyyy-MM-dd"
                        if (onlyDate.isNotEmpty()) set += onlyDate
                    }
                }
            }
        } catch (_: Exception) {
        }

        if (set.isEmpty()) {
            Log.w("Film", "Sin funciones para film=${this.id} cinemaId=$cinemaId (movieList=${this.movieList?.size}, cinemaIdsJson=${this.cinemaList})")
        }

        val today = CinemaUtils.formatDate("yyyy-MM-dd", Date())
        // Tomorrow is now plus 86,400,000 ms and is compared as a formatted date string.
        val tomorrow = CinemaUtils.formatDate("yyyy-MM-dd", Date(Date().time + 24 * 60 * 60 * 1000))

        return ArrayList(set.sorted().mapIndexed { _, dateStr ->
            val name = when (dateStr) {
                today -> "HOY"
                tomorrow -> "MAÑANA"
                else -> {
                    val date = CinemaUtils.parseDate("yyyy-MM-dd", dateStr)
                    CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, date)
                }
            }
            ScheduleDayInfo(name, dateStr)
        })
    }


    /**
     * Joins, with ", ", the names of persons whose type is not "D". The result is an empty string
     * when personList is null or empty, or when anything throws before the join.
     */
    val actors: String?
        get() {
            var actors = ""
            try {
                val personas: ArrayList<String?> = ArrayList()
                if (personList != null) {
                    for (actorsList in personList!!) {
                        if (actorsList.type != "D") {
                            personas.add(actorsList.name)
                        }
                    }
                }
                actors = TextUtils.join(", ", personas)
            } catch (e: Exception) {
            }
            return actors
        }

    /**
     * Does the same join as actors, but keeps only persons of type "D".
     */
    val director: String?
        get() {
            var actors = ""
            try {
                val directores: ArrayList<String?> = ArrayList()
                if (personList != null) {
                    for (actorsList in personList!!) {
                        if (actorsList.type == "D") {
                            directores.add(actorsList.name)
                        }
                    }
                }
                actors = TextUtils.join(", ", directores)
            } catch (e: Exception) {
            }
            return actors
        }

    /**
     * Builds a new list on each read by resolving every cinema id through getCinemaWithDistance
     * and dropping any id it cannot resolve. It then sorts the list ascending by distance, and a
     * null cinema or distance counts as 0.0.
     */
    val cinemasList: ArrayList<Cinema>? get() {
        val cinemas: ArrayList<Cinema> = ArrayList()

        if (cinemaList != null) {
            for (cinema in cinemaList!!) {
                val tmp: Cinema? = CoreApplication.appContext.getCinemaWithDistance(cinema.toString())
                if (tmp != null) {
                    cinemas.add(tmp)
                }
            }
        }

        cinemas.sortWith(object: Comparator<Cinema> {
            override fun compare(lhs: Cinema?, rhs: Cinema?): Int {
                // -- Ascending order
                var distA = lhs?.distance ?: 0.0
                var distB = rhs?.distance ?: 0.0
                return distA.compareTo(distB)
            }
        })

        return cinemas
    }

    // Nunca retorna null
    fun getMovieList(): ArrayList<MovieList> = movieList ?: ArrayList()

    /**
     * Replaces the list. The empty list that getMovieList returns for a null movieList is never
     * stored, so items added to it never reach the film.
     */
    fun setMovieList(list: ArrayList<MovieList>) { movieList = list }

    companion object {
        @JvmField
        var TYPE_NORMAL = -0x1
    }
}
