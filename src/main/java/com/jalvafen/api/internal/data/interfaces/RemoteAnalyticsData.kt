/*
 * Contract for sending an analytics request body string, given an Android Context.
 */
package com.jalvafen.api.internal.data.interfaces

import android.content.Context

interface RemoteAnalyticsData {
    fun post(context: Context, requestBody: String)
}
