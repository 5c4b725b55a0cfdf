/*
 * Adds an executeOnExecutor overload that calls execute(), which schedules its own worker.
 */
@file:JvmName("CallWSGetNotificationsKt")

package com.melvitec.cinemark.webservices

import java.util.concurrent.Executor

fun CallWSGetNotifications.executeOnExecutor(@Suppress("UNUSED_PARAMETER") executor: Executor) {
    execute()
}
