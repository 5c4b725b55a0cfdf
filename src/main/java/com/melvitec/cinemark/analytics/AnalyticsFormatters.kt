/*
 * Converts cents, amounts, flags and date-time strings into text for analytics parameters. Most
 * helpers return null for null input, while extractTime returns its fallback. Both currency
 * helpers share one per-thread DecimalFormat.
 */
package com.melvitec.cinemark.analytics

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * DecimalFormat is not meant for concurrent use, so each thread gets its own. The "0.##" pattern
 * drops trailing zeros, and the decimal point stays a dot whatever the device locale.
 */
private val currencyFormat = object : ThreadLocal<DecimalFormat>() {
    override fun initialValue(): DecimalFormat {
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            decimalSeparator = '.'
        }
        return DecimalFormat("0.##").apply {
            decimalFormatSymbols = symbols
        }
    }
}

/**
 * The value is divided by 100 to two decimals, half up, then formatted: 12345 gives "123.45",
 * 150050 gives "1500.5" and 1000 gives "10".
 */
fun formatCurrencyFromCents(cents: Int?): String? = cents?.let {
    BigDecimal(it)
        .divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        .let(currencyFormat.get()::format)
}

/**
 * The JVM name keeps this extension from clashing with the top-level function, which has the same
 * JVM signature.
 */
@JvmName("formatCurrencyFromCentsOf")
fun Int?.formatCurrencyFromCents(): String? = formatCurrencyFromCents(this)

fun formatCurrency(value: Double?): String? = value?.let {
    // BigDecimal(Double) keeps the exact binary value, and DecimalFormat then rounds it to two
    // decimals.
    currencyFormat.get().format(BigDecimal(it))
}

fun formatYesNo(flag: Boolean?): String? = when (flag) {
    true -> "yes"
    false -> "no"
    else -> null
}

/**
 * The T separator is checked before a space; "YYYY-MM-DDTHH:MM:SS" gives "YYYY-MM-DD".
 */
fun extractDate(dateTime: String?): String? = when {
    dateTime.isNullOrBlank() -> null
    dateTime.contains("T") -> dateTime.substringBefore("T")
    dateTime.contains(" ") -> dateTime.substringBefore(" ")
    else -> dateTime
}

/**
 * Up to eight characters after the separator are kept. A five-character "HH:MM" value gains ":00",
 * and any other form returns the fallback.
 */
fun extractTime(dateTime: String?, fallback: String? = null): String? = when {
    dateTime.isNullOrBlank() -> fallback
    dateTime.contains("T") -> dateTime.substringAfter("T").take(8)
    dateTime.contains(" ") -> dateTime.substringAfter(" ").take(8)
    dateTime.length == 5 -> "$dateTime:00" // HH:MM fallback
    else -> fallback
}
