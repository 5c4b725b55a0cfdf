/*
 * One check takes the SDK's setup values (all nullable) plus a Context and returns a nullable
 * JalvafenSdkError.
 */
package com.jalvafen.api.internal.analytics.interfaces

import android.content.Context
import com.jalvafen.api.internal.common.JalvafenSdkError

interface ConfigurationValidator {
    fun validate(
        url: String?,
        environment: Int?,
        merchantId: String?,
        sessionId: String?,
        context: Context?
    ): JalvafenSdkError?
}
