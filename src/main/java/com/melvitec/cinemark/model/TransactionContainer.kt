/*
 * Keeps the state of a purchase in progress: ticket or candy type, temporary transaction id,
 * session and film details, the chosen ticket and candy prices, Jalvafen values, the parsed
 * Transaction and a countdown deadline. Most fields are plain storage with hand-written Java-style
 * getters and setters. @JvmField and @JvmName stop these from clashing with the accessors Kotlin
 * would otherwise generate. The two derived values, overnightAdvert and getSeats, are recomputed
 * on each call from whatever time, dtm and tickets were last set.
 */
package com.melvitec.cinemark.model

import android.util.Log
import com.melvitec.cinemark.utils.CinemaUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TransactionContainer {

    /**
     * Defaults to TRANS_TYPE_TICKETS (0); TRANS_TYPE_CANDY is 1.
     */
    @JvmField var transactionType:Int = TRANS_TYPE_TICKETS

    @JvmField var transIdTemp: String? = null

    private var intJalvafenScore:Int = 0

    @JvmField
    var version: String? = null
    var cinemaId: String? = null
    private var strJalvafenSessionId: String? = null
    private var isBitJalvafenRequired:Boolean = false

    /**
     * Epoch milliseconds at which the countdown ends, set by initCountdown or setCountdownTime.
     */
    @JvmField var countdownTime: Long = 0
    @JvmField
    var time: String? = null
    @JvmField
    var format: String? = null
    @JvmField var dtm: String? = null
    @JvmField
    var film: Film? = null
    @JvmField
    var sessionId: String? = null
    @JvmField var isFeature:Int = 0

    @JvmField var transaction: Transaction? = null

    /**
     * Stored by reference, so later changes to the caller's list show up in getSeats.
     */
    @JvmField var tickets: ArrayList<Price>? = null
    /**
     * The accessors are renamed for Java so they don't clash with getCandys and setCandys below.
     * The setter copies the list, so later edits to the caller's list don't reach it, and a null
     * argument throws NullPointerException.
     */
    @get:JvmName("candysProp") @set:JvmName("candysProp")
    var candys: ArrayList<Price>? = null
        set(candys) { field = ArrayList<Price>(candys!!) }
    private var ticketsQuantity:Int = 0

    fun getTransIdTemp():String? {
        return transIdTemp
    }

    fun setTransIdTemp(transIdTemp:String?) {
        this.transIdTemp = transIdTemp
    }

    fun getStrJalvafenSessionId():String? {
        return strJalvafenSessionId
    }

    fun setStrJalvafenSessionId(strJalvafenSessionId:String?) {
        this.strJalvafenSessionId = strJalvafenSessionId
    }

    fun isBitJalvafenRequired():Boolean {
        return isBitJalvafenRequired
    }

    fun setBitJalvafenRequired(bitJalvafenRequired:Boolean) {
        this.isBitJalvafenRequired = bitJalvafenRequired
    }

    fun getIntJalvafenScore():Int {
        return intJalvafenScore
    }

    fun setIntJalvafenScore(intJalvafenScore:Int) {
        this.intJalvafenScore = intJalvafenScore
    }

    fun getDtm():String? {
        return dtm
    }

    fun setDtm(dtm:String?) {
        this.dtm = dtm
    }

    fun isFeature():Int {
        return isFeature
    }

    fun setFeature(feature:Int) {
        isFeature = feature
    }

    fun getTickets():ArrayList<Price>? {
        return tickets
    }

    fun setTickets(tickets:ArrayList<Price>?) {
        this.tickets = tickets
    }

    fun getCandys():ArrayList<Price>? {
        return candys
    }

    /**
     * Follows the same copy and null rule. Assigning through the property setter means the list is
     * copied twice.
     */
    fun setCandys(candys:ArrayList<Price>?) {
        this.candys = ArrayList<Price>(candys !!)
    }

    fun getTicketsQuantity():Int {
        return ticketsQuantity
    }

    fun setTicketsQuantity(ticketsQuantity:Int) {
        this.ticketsQuantity = ticketsQuantity
    }

    // For sessions between 00:00 and 02:59, describes the following day's early morning
    @get:JvmName("overnightAdvertProp")
    val overnightAdvert:String?
        get() {
            // The time string decides the branch, but the date itself comes from dtm, parsed with
            // DATE_FORMAT_LONG.
            if (time != null && (time !!.startsWith("00") ||
                            time !!.startsWith("01") || time !!.startsWith("02"))
            ) {
                // Logs dtm at error level each time an early session is described.
                Log.e("TransactionContainer", "getOvernightAdvert getDtm() " + dtm)
                val d = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, dtm.toString())
                val calendarOvernight: Calendar = Calendar.getInstance()
                calendarOvernight.time = d
                // Moves the date forward one day. For example, a session with time 01:30 and a dtm
                // on the 14th is labeled with the 15th.
                calendarOvernight.add(Calendar.DAY_OF_MONTH, 1)

                d?.time = calendarOvernight.timeInMillis

                val timeOvernight: String = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, d)
                var dia: String = timeOvernight.substring(0, 1).uppercase(Locale.getDefault())
                dia += timeOvernight.substring(1)

                // Builds "( Madrugada del " plus the DATE_FORMAT_MIN text with its first letter
                // upper-cased, then " )". Later start times return null, so callers must handle
                // having no text.
                return "( Madrugada del $dia )"
            } else {
                return null
            }
        }

    /**
     * Java-facing accessor for overnightAdvert, whose generated getter is renamed
     * overnightAdvertProp to free this name.
     */
    fun getOvernightAdvert():String? = overnightAdvert

    fun getTransaction():Transaction? {
        return transaction
    }

    fun setTransaction(transaction:Transaction?) {
        this.transaction = transaction
    }

    fun getCountdownTime():Long {
        return countdownTime
    }

    fun setCountdownTime(countdownTime:Long) {
        this.countdownTime = countdownTime
    }

    fun initCountdown() {
        // 600000 ms is ten minutes, so the deadline becomes now plus ten minutes; calling again
        // restarts it.
        this.countdownTime = Date().time + 600000
    }

    fun getTransactionType():Int {
        return transactionType
    }

    fun setTransactionType(transactionType:Int) {
        this.transactionType = transactionType
    }

    /**
     * Seat count is the sum of purchaseQty × ticketsQty (0 counts as 1) × the first buy option's
     * buttonQty, so 2 × 1 × 2 = 4. Prices without buy options add nothing, and an empty buy-option list throws.
     */
    fun getSeats():Int {
        var seatsFinal:Int = 0

        // A null tickets list yields 0 seats.
        if (tickets != null) {
            for (ticket:Price in tickets !!) {
                if (ticket.getBuyOptions() != null) {
                    seatsFinal += ticket.purchaseQty * ticket.countedTicketsQty *
                            ticket.getBuyOptions() !!.get(0).buttonQty
                }
            }
        }

        return seatsFinal
    }

    companion object {
        const val TRANS_TYPE_TICKETS:Int = 0
        const val TRANS_TYPE_CANDY:Int = 1
    }
}
