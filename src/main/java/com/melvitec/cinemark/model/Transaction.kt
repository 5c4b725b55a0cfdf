/*
 * Holds one purchase as Gson reads it from JSON: session and movie data, member details, loyalty
 * points, amounts, status flags, and the candy and ticket lines. Gson fills each field by its
 * serialized name. Outside code can change every field except the two receipt values. The only
 * real logic is getOvernightAdvert, which formats a Date through CinemaUtils and shifts
 * early-morning sessions back one day before labeling them.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melvitec.cinemark.utils.CinemaUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Transaction {

    @SerializedName("PickupMessages")
    var pickupMessages: ArrayList<PickupMessages>? = null

    @SerializedName("Revocation")
    var revocation:Revocation? = null

    @Expose
    @SerializedName("intLtyTotalPointsBookingFees")
    var intLtyTotalPointsBookingFees: Int? = null

    @Expose
    @SerializedName("intLtyTotalPointsConcessions")
    var intLtyTotalPointsConcessions: Int? = null

    @Expose
    @SerializedName("intLtyTotalPointsTickets")
    var intLtyTotalPointsTickets: Int? = null

    @Expose
    @SerializedName("intConcValueinCents")
    var intConcValueinCents: Int? = null

    @Expose
    @SerializedName("intBFeeValueinCents")
    var intBFeeValueinCents: Int? = null

    @Expose
    @SerializedName("intTicketValueinCents")
    var intTicketValueinCents: Int? = null

    @Expose
    @SerializedName("bitVouchers")
    var bitVouchers: Boolean? = null

    @Expose
    @SerializedName("jsonProviders")
    var jsonProviders: List<JsonProvider>? = null

    @Expose
    @SerializedName("jsonMerchandising")
    var jsonMerchandisings: List<JsonMerchandising>? = null

    /**
     * ID temporal con el que se identifica la transacción.
     */
    @Expose
    @SerializedName("TransIdTemp")
    var transIdTemp: Long = 0

    /**
     * URL del recibo.
     */
    @Expose
    @SerializedName("GetReceiptUrl")
    var receiptUrl: String? = null
        /**
         * With a private setter, outside code can only read the receipt URL. Gson still fills it
         * because it writes fields by reflection rather than through setters.
         */
        private set

    /**
     * Número de recibo personalizado.
     */
    @Expose
    @SerializedName("strCustomReceiptNumber")
    var strCustomReceiptNumber: String? = null
        /**
         * Follows the same read-only rule as receiptUrl: it is filled from JSON, and nothing in
         * this class assigns it.
         */
        private set

    @Expose
    @SerializedName("jsonNosisFields")
    var jsonNosisFields: List<JsonNosis>? = null

    @Expose
    @SerializedName("intBFeeConcValueinCents")
    var intBFeeConcValueinCents: Int? = null

    @Expose
    @SerializedName("intOrderValueinCents")
    var intOrderValueinCents: Int? = null

    @Expose
    @SerializedName("strMemberPhone")
    var strMemberPhone: String? = null

    @Expose
    @SerializedName("strMembershipId")
    var strMembershipId: String? = null

    @Expose
    @SerializedName("strMemberLastName")
    var strMemberLastName: String? = null

    @Expose
    @SerializedName("strMemberFirstName")
    var strMemberFirstName: String? = null
    @Expose
    @SerializedName("MemberId")
    var memberId: Int? = null

    /**
     * Identifica el estado de acuerdo al JSON
     */
    @Expose
    @SerializedName("intStatus")
    var intStatus: Int? = null

    @Expose
    @SerializedName("intQtyCandy")
    var intQtyCandy: Int? = null
    @Expose
    @SerializedName("intQtyTickets")
    var intQtyTickets: Int? = null

    @Expose
    @SerializedName("CinemaId")
    var cinemaId: Int? = null

    @Expose
    @SerializedName("intPaymentType")
    var intPaymentType: Int? = null

    @Expose
    @SerializedName("bitLtyActivation")
    var bitLtyActivation: Boolean? = null

    @Expose
    @SerializedName("bitBuyOnly")
    var bitBuyOnly: Boolean? = null

    @Expose
    @SerializedName("bitBookOnly")
    var bitBookOnly: Boolean? = null

    @Expose
    @SerializedName("strVistaBookingId")
    var strVistaBookingId: String? = null

    @Expose
    @SerializedName("intSessionId")
    var intSessionId: Int? = null

    @Expose
    @SerializedName("strScreenName")
    var strScreenName: String? = null

    @Expose
    @SerializedName("strMovieName")
    var strMovieName: String? = null

    @Expose
    @SerializedName("strMovieId")
    var strMovieId: String? = null

    @Expose
    @SerializedName("dtmSessionDateTime")
    var dtmSessionDateTime: String? = null

    @Expose
    @SerializedName("dtmLastUpdated")
    var dtmLastUpdated: String? = null

    @Expose
    @SerializedName("intNosisStatus")
    var intNosisStatus: Int? = null

    @Expose
    @SerializedName("OrderId")
    var orderId: String? = null

    /**
     * This and jsonTickets start as empty lists, so an instance built through the no-argument
     * constructor without these keys holds empty lists; the type still allows null.
     */
    @Expose
    @SerializedName("jsonCandys")
    var jsonCandys: List<JsonCandy>? = ArrayList()

    @Expose
    @SerializedName("jsonTickets")
    var jsonTickets: List<JsonTicket>? = ArrayList()

    /**
     * Determina si la transacción aún necesita desición de validar el JalvafenScore
     */
    @Expose
    @SerializedName("bitJalvafenRequired")
    var bitJalvafenRequired: Boolean? = null

    @Expose
    @SerializedName("strJalvafenSessionId")
    var strJalvafenSessionId: String? = null

    @Expose
    @SerializedName("strEmail")
    var strEmail: String? = null

    @Expose
    @SerializedName("bitPaid")
    var bitPaid: Boolean? = null

    @Expose
    @SerializedName("bitNosis")
    var bitNosis: Boolean? = null

    /**
     * Formats the date with DATE_FORMAT_SHOW_THANKU and upper-cases only its first character in
     * the default locale, keeping the rest. An early-morning session also gets the "Trasnoche - "
     * prefix. The branch is chosen from the DATE_FORMAT_TIME text, not from Calendar fields.
     */
    fun getOvernightAdvert(date: Date): String {

        val dtmShowTime = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_TIME, date)
        var overnight = ""

        // Sessions between 00:00 and 02:59 are shown as the previous day's late-night show
        if (dtmShowTime != null && (dtmShowTime.startsWith("00") || dtmShowTime.startsWith("01") || dtmShowTime.startsWith("02"))) {
            val calendarOvernight = Calendar.getInstance()
            calendarOvernight.time = date
            calendarOvernight.add(Calendar.DAY_OF_MONTH, -1)
            // Writing back into the argument changes the caller's Date as well, so it reads one
            // day earlier after this returns. For example, a session at 01:30 on the 15th is
            // labeled, and left, as the 14th.
            date.time = calendarOvernight.timeInMillis

            overnight = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_SHOW_THANKU, date)
            overnight =
                    overnight.substring(0, 1).uppercase(Locale.getDefault()) + overnight.substring(1)
            overnight = "Trasnoche - $overnight"
        } else {
            // Any other start time keeps the date unchanged and gets no prefix.
            overnight = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_SHOW_THANKU, date)
            overnight =
                    overnight.substring(0, 1).uppercase(Locale.getDefault()) + overnight.substring(1)
        }

        return overnight
    }

    fun getTotal():String {
        return ""
    }

}
