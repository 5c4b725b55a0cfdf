/*
 * One callback for a request's outcome; every argument, including the collected-data and
 * soft-error maps, is nullable.
 */
package com.jalvafen.api.internal.interfaces

import com.jalvafen.api.internal.common.JalvafenSdkError

interface RequestHandler {
    fun completed(
        success: Boolean?,
        error: JalvafenSdkError?,
        collectedData: HashMap<String, String>?,
        softErrors: HashMap<String, String>?
    )
}
