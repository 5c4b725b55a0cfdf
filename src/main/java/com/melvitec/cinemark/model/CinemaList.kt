/*
 * Pairs a cinema id with its sessions and filters those sessions to a single calendar day; it is
 * Serializable so it can travel in serialized form.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CinemaList(
        @SerializedName("Id")
        var id: String?,
        @SerializedName("SessionList")
        var sessionList: ArrayList<SessionList>
): Serializable {

        /**
         * Returns a new list of the sessions whose dtm, parsed with the yyyy-MM-dd'T'HH:mm:ss
         * pattern and reformatted as yyyy-MM-dd, equals date, so date must use that short form.
         */
        fun getSessionList(date: String): ArrayList<SessionList> {
                val filteredList = ArrayList<SessionList>()
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                sdf2.format(
                        Date()
                )
                for (se in sessionList) {
                        // Sessions without a dtm never match.
                        val dtm = se.dtm ?: continue
                        try {
                                if (date == sdf2.format(sdf.parse(dtm))) {
                                        filteredList.add(se)
                                }
                        } catch (e: ParseException) {
                                e.printStackTrace()
                        }

                }
                return filteredList
        }
}
