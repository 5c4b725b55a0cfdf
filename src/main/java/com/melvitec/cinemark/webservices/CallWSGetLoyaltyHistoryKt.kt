@file:JvmName("CallWSGetLoyaltyHistoryKt")

package com.melvitec.cinemark.webservices

import java.util.concurrent.Executor

/**
 * exec is ignored; results still arrive on the main thread.
 */
fun CallWSGetLoyaltyHistory.executeOnExecutor(exec: Executor) {
    // The executor is not used; the call runs on the class's own executor
    this.execute()
}
