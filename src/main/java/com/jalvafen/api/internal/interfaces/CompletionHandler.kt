/*
 * Callbacks reporting one session's outcome by its ID: completion, or failure with an error.
 */
package com.jalvafen.api.internal.interfaces

import com.jalvafen.api.internal.common.JalvafenSdkError

interface CompletionHandler {
    fun completed(sessionID: String)

    fun failed(
        sessionID: String,
        error: JalvafenSdkError
    )
}
