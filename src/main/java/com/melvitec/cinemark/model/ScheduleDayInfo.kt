/*
 * Holds a day's label and number, and also serves as a comparator that orders "dd-MM-yyyy" strings
 * by the dates they parse to.
 */
package com.melvitec.cinemark.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Comparator

class ScheduleDayInfo(@JvmField var label: String, @JvmField var dayNumber: String) : Comparator<String> {
    private val sdf = SimpleDateFormat("dd-MM-yyyy")

    override fun compare(o1: String, o2: String): Int {
        // If either string fails to parse, the result stays -1, so o1 is treated as earlier.
        var diff = -1
        try {
            diff = sdf.parse(o1).compareTo(sdf.parse(o2))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return diff
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
