/*
 * Root object that Gson builds from the listing JSON, holding films, coming-soon films, cinemas,
 * billboards, attributes, banners and highlights. Its helpers filter those lists: attribute ids to
 * names, banner ids to banners, a cinema id to its films, and films allowed for exchange. fromJSON
 * is the entry point, and it also copies the response timestamp into GlobalInfo as a string, where
 * OpcionesAdapter reads it for image URLs. Every lookup helper returns an empty result rather than
 * null when its source list is missing.
 */
package com.melvitec.cinemark.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.singleton.GlobalInfo

/* ************************************************  Billboard  ************************************************ */
class Billboard {

    @SerializedName("Films")
    var films: ArrayList<Film>? = null

    @SerializedName("ComingSoonFilms")
    var comingSoonFilms: ArrayList<Film>? = null

    @SerializedName("Cinemas")
    var cinemas: ArrayList<Cinema>? = null

    @SerializedName("Billboards")
    var billboards: ArrayList<BillboardItem>? = null

    @SerializedName("FilmsAttributes")
    var filmsAttributes: ArrayList<FilmAttribute>? = null

    @SerializedName("FilmsBanners")
    var filmsBanners: ArrayList<FilmBanner>? = null

    @SerializedName("TimeStamp")
    var timeStamp: Long = 0

    /**
     * Kept private behind the highlights getter and setHighlights; Gson still fills it by
     * reflection.
     */
    @SerializedName("Highlights")
    private var highlights_: ArrayList<Highlights>? = null

    /**
     * The first attribute whose id matches wins. No match, no attribute list, or a null poster
     * message all give "".
     */
    fun getAttributeName(id: Int?): String {
        if (this.filmsAttributes == null) {
            return ""
        }
        var name = ""
        for (attr in this.filmsAttributes!!) {
            if (id == attr.attributeId) {
                name = attr.strPosterMessage ?: ""
                break
            }
        }
        return name
    }

    /**
     * Keeps input order and duplicates but drops ids whose name comes back empty, so [3, 99, 3]
     * with only 3 known gives two copies of its name.
     */
    fun getAttributesTitles(attribs: ArrayList<Int>?): ArrayList<String> {
        val output = ArrayList<String>()
        if (attribs != null) {
            for (systemAttributeId in attribs) {
                val selectedAttr: String? = getAttributeName(systemAttributeId).let {
                    if (it.isNotEmpty()) it else null
                }
                if (selectedAttr != null) {
                    output.add(selectedAttr)
                }
            }
        }
        return output
    }

    /**
     * Output order follows filmsBanners, not ids, and each banner entry is added at most once even
     * if its id repeats in ids.
     */
    fun getFilmBanners(ids: ArrayList<Int?>?): ArrayList<FilmBanner> {
        val output = ArrayList<FilmBanner>()
        if (this.filmsBanners == null) {
            return output
        }
        if (ids == null) {
            return output
        }

        for (item in filmsBanners!!) {
            if (ids.contains(item.id)) {
                output.add(item)
            }
        }
        return output
    }

    fun getFilmsForCinema(id: String?): ArrayList<Film> {
        val output = ArrayList<Film>()
        // A null or non-numeric id such as "abc" returns an empty list instead of throwing; "12"
        // matches the films whose cinemaList contains 12.
        val cinemaIdInt = id?.toIntOrNull() ?: return output
        if (this.films == null) {
            return output
        }
        for (film in films!!) {
            if (film.cinemaList?.contains(cinemaIdInt) == true) {
                output.add(film)
            }
        }
        return output
    }

    /**
     * Rebuilt on every read, using the exclusion lists CoreApplication holds at that moment. A
     * film is dropped if any of its formats or attribute ids appears in an exclusion list: with
     * excluded format "F1", a film listing "F0" and "F1" is left out. A missing format or
     * attribute list counts as no match.
     */
    val exchangeFilms: ArrayList<Film>
        get() {
            val output = ArrayList<Film>()
            if (films == null) return output
            val exchangeExcludeFormats: ArrayList<String> =
                CoreApplication.appContext.exchangeExcludeFormats
            val exchangeExcludeAttributes: ArrayList<Int> =
                CoreApplication.appContext.exchangeExcludeAttributes
            for (film in films!!) {
                var canExchange = true
                for (excludedFormat in exchangeExcludeFormats) {
                    if (film.formatList?.contains(excludedFormat)
                            ?: false
                    ) {
                        canExchange = false
                        break
                    }
                }
                // Attributes are checked only when no format has already excluded the film.
                if (canExchange) {
                    for (excludedAttr in exchangeExcludeAttributes) {
                        if (film.attributeList?.contains(excludedAttr)
                                ?: false
                        ) {
                            canExchange = false
                            break
                        }
                    }
                }
                if (canExchange) {
                    output.add(film)
                }
            }
            return output
        }

    /**
     * Returns a new list on each call, so changes to it do not reach the stored highlights; a null
     * stored list gives an empty result.
     */
    val highlights: ArrayList<Highlights> get() {
        val result = ArrayList<Highlights>()
        if (highlights_ != null) {
            for (h in highlights_!!) result.add(h)
        }
        return result
    }

    /**
     * Stores the given list itself, without copying it; null is accepted.
     */
    fun setHighlights(h: ArrayList<Highlights>?) {
        highlights_ = h
    }

    companion object {

        /**
         * Any parse failure is swallowed and a blank Billboard comes back, and GlobalInfo then
         * keeps its old timestamp. On success the timestamp is stored even when the JSON lacked
         * it, as "0".
         */
        @JvmStatic
        fun fromJSON(json: String): Billboard {
            var output = Billboard()
            try {
                output = Gson().fromJson(json, Billboard::class.java)
                val globalInfo: GlobalInfo? = GlobalInfo.getInstance()
                globalInfo?.timeStamp = output.timeStamp.toString()
            } catch (e: Exception) {
            }
            return output
        }
    }
}
