/*
 * Adds an executeOnExecutor overload that forwards memberId to execute(), which schedules its own
 * worker.
 */
@file:JvmName("CallWSGetOrderCancelKt")

package com.melvitec.cinemark.webservices

import java.util.concurrent.Executor

fun CallWSGetOrderCancel.executeOnExecutor(@Suppress("UNUSED_PARAMETER") executor: Executor, memberId: String? = null) {
    execute(memberId)
}
