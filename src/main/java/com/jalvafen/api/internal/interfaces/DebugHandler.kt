/*
 * Callbacks tracing collectors by name: start, finish with success flag and optional error, and
 * free-form messages.
 */
package com.jalvafen.api.internal.interfaces

import com.jalvafen.api.internal.common.JalvafenSdkError

interface DebugHandler {
    fun collectorStarted(collectorName: String)
    fun collectorDone(
        collectorName: String,
        success: Boolean,
        error: JalvafenSdkError?
    )

    fun collectorDebugMessage(message: String)
}
