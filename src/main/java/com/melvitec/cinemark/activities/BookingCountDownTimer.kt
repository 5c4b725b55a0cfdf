/*
 * Counts down the booking window once per second, writing each remaining time, formatted by
 * CinemaUtils, into the purchase screen's booking-time label; finishing changes nothing.
 */
package com.melvitec.cinemark.activities

import android.os.CountDownTimer
import com.melvitec.cinemark.utils.CinemaUtils

internal class BookingCountDownTimer(
    timeInMillis: Long,
    private val activity: PurchaseActivity
) : CountDownTimer(timeInMillis, 1000) {
    override fun onTick(l: Long) {
        val dateBookingExpire = CinemaUtils.formatCountdownTime(l)
        activity.binding.ticketsBookingTime.text = dateBookingExpire
    }

    override fun onFinish() {
        // No-op
    }
}
