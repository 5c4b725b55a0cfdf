/*
 * Adds an executeOnExecutor extension that starts the request through execute.
 */
@file:JvmName("CallWSGetReceipUrlKt")

package com.melvitec.cinemark.webservices

import java.util.concurrent.Executor

fun CallWSGetReceipUrl.executeOnExecutor(executor: Executor) {
    this.execute()
}
