/*
 * Time helpers built on wall-clock milliseconds, for durations and per-key typing rates.
 */
package com.jalvafen.api.internal.utils

private const val MICROSECONDS_IN_SECOND = 1000000

internal object TimeUtils {
    fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    fun getTimeDiff(startTime: Long?, endTime: Long?): Int {
        return (endTime!! - startTime!!).toInt()
    }

    fun getMsPerCharacter(startTime: Long, endTime: Long, noOfKeys: Int): Float {
        try {
            val timeDiff = getTimeDiff(startTime, endTime)
            // Integer division truncates: start 1000, end 1950, 4 keys gives 950/4 = 237, then
            // 237.0.
            return (timeDiff / noOfKeys).toFloat()
        } catch (e: ArithmeticException) {
            // Reached when noOfKeys is 0; the division error is recorded and 0F returned.
            SdkLog.logException(TimeUtils::class.java.simpleName, e)
        }
        return 0F
    }

    fun getElapsedTimeMillis(startTime: Long, endTime: Long): Float {
        return (endTime - startTime).toFloat() / (MICROSECONDS_IN_SECOND)
    }
}
