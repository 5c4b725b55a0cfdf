/*
 * Declares the analytics collector contract. An implementation is itself the touch, click, focus,
 * key, item-click and item-selected listener for views. It attaches listeners to individual views
 * and records per-element sessions from touch events for buttons, text views, image views,
 * progress bars and compound buttons. It then submits the open button and input sessions, and
 * initializeInputSession starts an input session from a focus change.
 */
package com.jalvafen.api.internal.analytics.interfaces

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.Spinner

interface AnalyticsCollectorProvider : View.OnTouchListener, View.OnClickListener,
    View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener {
    fun addSpinnerListener(childView: Spinner)

    fun addButtonSession(view: View, event: MotionEvent?)

    fun addTextViewSession(view: View?, event: MotionEvent?)

    fun addImageViewSession(view: View, event: MotionEvent?)

    fun addProgressBarSession(view: ProgressBar, event: MotionEvent?)

    fun addCompoundButtonSession(view: CompoundButton, event: MotionEvent?, isTouch: Boolean)

    fun submitButtonSession()

    fun submitInputSession()

    fun initializeInputSession(view: View?, hasFocus: Boolean)

    fun setListener(listener: String, childView: View, isPresent: Boolean)

    fun addListener(childView: View, listener: String)

    fun getTotalListenerInfo(childView: View, context: Context): Any?

    fun getListenerInfo(listener: String, viewInfo: Any?): Any?

    fun isListenerFromAnalytics(listenerName: String): Boolean

    fun addAutoCompleteListener(view: AutoCompleteTextView)
}
