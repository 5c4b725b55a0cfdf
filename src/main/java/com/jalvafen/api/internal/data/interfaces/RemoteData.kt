/*
 * Internal contract for a suspending post of a body string to a data-collector endpoint under a
 * session ID, returning a Boolean.
 */
package com.jalvafen.api.internal.data.interfaces

import com.jalvafen.api.internal.interfaces.CompletionHandler
import com.jalvafen.api.internal.interfaces.DebugHandler

internal interface RemoteData {
    suspend fun post(
        sessionID: String,
        dataCollectorEndpointUrl: String,
        postBodyString: String,
        completionHandler: CompletionHandler,
        debugHandler: DebugHandler?
    ): Boolean
}
