/*
 * Each call that attaches listeners also names the AnalyticsCollectorManager to attach, so one
 * implementation can serve several collectors. The two info lookups read only the view and Context
 * and take no collector.
 */
package com.jalvafen.api.internal.analytics.interfaces

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Spinner
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager

/**
 * The collector's listener methods, with the collector passed explicitly.
 */
interface ViewListenerSetter {
    fun setListener(listener: String, childView: View, isPresent: Boolean, analyticsCollector: AnalyticsCollectorManager)
    /**
     * Only this method takes a nullable view, and it has no counterpart in
     * AnalyticsCollectorProvider.
     */
    fun setUIListeners(childView: View?, analyticsCollector: AnalyticsCollectorManager)
    fun addAutoCompleteListener(
        view: AutoCompleteTextView,
        analyticsCollector: AnalyticsCollectorManager
    )

    fun addListener(childView: View, listener: String, analyticsCollector: AnalyticsCollectorManager)

    fun addSpinnerListener(childView: Spinner, analyticsCollector: AnalyticsCollectorManager)

    fun getTotalListenerInfo(childView: View, context: Context): Any?

    fun getListenerInfo(listener: String, viewInfo: Any?): Any?
}
