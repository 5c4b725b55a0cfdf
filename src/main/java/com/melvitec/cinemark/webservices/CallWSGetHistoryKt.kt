@file:JvmName("CallWSGetHistoryKt")

package com.melvitec.cinemark.webservices

import java.util.concurrent.Executor

/**
 * The argument is ignored; results still arrive on the main thread.
 */
fun CallWSGetHistory.executeOnExecutor(executor: Executor) {
    // The executor is not used; the call runs on the class's own executor
    this.execute()
}
