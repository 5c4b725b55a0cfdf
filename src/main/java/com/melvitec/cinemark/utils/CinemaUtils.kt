/*
 * Shared helpers for date parsing and formatting with the pattern constants below, price strings
 * in the Argentine Spanish number format, app version comparison, booking-time checks, image and
 * QR URL builders, and countdown arithmetic. parsePrice and parsePricePoints divide the amount by
 * 100 first, while parsePricetotal formats it as given, and the points variants append the points
 * as "Npts." after the price. The image URL builders read a timestamp from GlobalInfo, so its
 * instance must exist before they are called.
 */
package com.melvitec.cinemark.utils

import android.util.Log
import com.melvitec.cinemark.singleton.GlobalInfo
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Singleton holding static utility methods for dates, prices and resource URLs.
 */
object CinemaUtils {
    @JvmField
    var DATE_FORMAT_LONG = "yyyy-MM-dd'T'HH:mm:ss"
    @JvmField
    var DATE_FORMAT_TIME = "HH:mm"
    @JvmField
    var DATE_FORMAT_DATE = "yyyy-MM-dd"
    var DATE_FORMAT = "MM/dd/yyyy"
    @JvmField
    var DATE_FORMAT_CAL = "dd/MM/yyyy"
    var DATE_FORMAT_MIN = "EEE dd/MM"
    var DATE_FORMAT_SESSION = "dd-MM-yyyy, HH:mm"
    var DATE_FORMAT_SHOW_THANKU = "EEEE dd MMMM HH:mm"

    /**
     * Dot-separated parts are compared one by one as integers: current "2.3.1" against available
     * "2.4.0" differs at 3 < 4, so this returns false. It returns true whenever the available
     * version is not greater.
     */
    fun checkVersion(currentVersion: String, availableVersion: String): Boolean {
        try {
            val current = currentVersion.split(".").map { Integer.parseInt(it) }
            val available = availableVersion.split(".").map { Integer.parseInt(it) }
            Log.i("VERSION", "Comparing " + currentVersion + "\n" + availableVersion);
            for (i in 0 until maxOf(current.size, available.size)) {
                // A missing part counts as 0, so "2.3" and "2.3.0" compare equal and fall through
                // to true.
                val c = current.getOrElse(i) { 0 }
                val a = available.getOrElse(i) { 0 }
                if (a != c) {
                    return a < c
                }
            }
        } catch (e: NumberFormatException) {
        }
        // Also reached when any part is not an integer, such as "2.3-beta", since the
        // NumberFormatException is swallowed.
        return true;
    }

    @JvmStatic
    fun parseDate(format: String?, date: String): Date {
        val dateFormat = SimpleDateFormat(format)
        try {
            return dateFormat.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // When parsing fails the current time is returned, so callers always receive a Date.
        return Date()
    }

    @JvmStatic
    fun formatDate(format: String?, date: Date?): String {
        return date?.let { SimpleDateFormat(format).format(it) } ?: "--:--"
    }

    @JvmStatic
    fun parsePrice(price: Int, includeSymbol: Boolean): String {
        // Integer division drops the cents before formatting: 123456 becomes 1234, shown as
        // "1.234" with the es-AR grouping dot, or "$1.234" with the symbol.
        val dollar = (price / 100).toDouble()
        val value = NumberFormat.getInstance(Locale("es", "AR")).format(dollar)
        return if (includeSymbol) "$$value" else value
    }

    fun parsePrice(price: Int, includeSymbol: Boolean, reducirCeros: Boolean): String {
        // With reducirCeros false the raw integer is formatted, so 1500 stays "1.500".
        val dollar = if (reducirCeros) (price / 100).toDouble() else price.toDouble()
        val value = NumberFormat.getInstance(Locale("es", "AR")).format(dollar)
        return if (includeSymbol) "$$value" else value
    }


    fun parsePricetotal(price: Int, includeSymbol: Boolean): String {
        val dollar = price.toDouble()
        // String.format uses the default locale, so the decimal mark may be a dot or a comma, and
        // both endings are stripped below: 150 gives "150.00" or "150,00", then "150".
        var value = if (includeSymbol) String.format("$%.2f", dollar) else String.format("%.2f", dollar)

        if(value.endsWith(".00")){
            val index = value.indexOf(".")
            value = value.substring(0, index)
        }

        // Reemplaza ",00" al final de la cadena
        if (value.endsWith(",00")) {
            val index = value.indexOf(",")
            value = value.substring(0, index)
        }

        return value
    }

    fun parsePricePointsUnreal(price: Int, includeSymbol: Boolean, points: Int): String {
        // Integer division by 100 already yields a whole number, so adding 0.5 and truncating
        // leaves it unchanged: 2599 points give 25, then "25pts.".
        val dollar = (points / 100).toDouble()
        val builder = StringBuffer()
        if(price > 0)
            builder.append(parsePricetotal(price, includeSymbol));
        else
            builder.append(parsePricetotal(0, includeSymbol));
        if(points > 0) {
            // The price part is never empty, at least "0", so the " + " separator is always added
            // when points are present.
            if(builder.length > 0)
                builder.append(" + ")
            val points = (dollar + 0.5f).toInt().toString() + "pts."
            builder.append(points)
        }

        return builder.toString()
    }

    fun parsePricePoints(price: Int, includeSymbol: Boolean, points: Int): String {
        val builder = StringBuffer()
        if(price > 0)
            // Amounts at or below zero show as 0; 150000 with 300 points and the symbol gives
            // "$1.500 + 300pts.".
            builder.append(parsePrice(price, includeSymbol))
        else
            builder.append(parsePrice(0, includeSymbol))
        if(points > 0) {
            if(builder.length > 0)
                builder.append(" + ")
            builder.append(points).append("pts.")
        }

        return builder.toString()
    }

    fun isValidBookingDate(sessionDate: String): Boolean {
        val date = parseDate(DATE_FORMAT_LONG, sessionDate)
        val cal = Calendar.getInstance()
        // The session must start more than one hour from now; an unparseable date falls back to
        // now in parseDate and so yields false.
        cal.add(Calendar.HOUR, 1)
        val sdf = cal.time.time
        Log.d("DATE", "cal: $sdf - ${date.time}")
        return cal.time.time < date.time
    }

    fun resourceURL(resCode: String): String {
        // GlobalInfo.instance!! throws if the instance is null; the timestamp goes into the v
        // query parameter, so the URL changes whenever it does.
        return "https://static.movieco.example/Images/TicketTypeImage/$resCode.png?v=${GlobalInfo.instance!!.timeStamp}"
    }

    fun resourceCandyURL(resCode: String,format: String?): String {
        return "https://static.movieco.example/Images/ConcessionItemImage/$resCode.$format?v=${GlobalInfo.instance!!.timeStamp}"
    }

    fun qrURL(code: String): String {
        return "https://tickets.movieco.example/QRHandler/QRHandler.ashx?$code"
    }

    /*
    Format countdown time mm:ss
     */
    @JvmStatic
    fun formatCountdownTime(remaining: Long): String {
        // Milliseconds to minutes and seconds with no hour part: 125000 gives "02:05" and 3600000
        // gives "60:00".
        return String.format("%02d:%02d", remaining / 1000 / 60, remaining / 1000 % 60)
    }

    /*
    Function to get remaining time in milliseconds
     */
    @JvmStatic
    fun getRemainingCountdown(endTime: Long): Long {
        val today = Date()
        val currentTime = today.time
        return endTime - currentTime
    }

    fun listToSequence(list: ArrayList<*>): Array<CharSequence?> {
        val array = arrayOfNulls<CharSequence>(list.size)
        for (i in list.indices) {
            // Each element becomes its toString(), so a null element becomes the text "null".
            array[i] = list[i].toString()
        }
        return array
    }
}
