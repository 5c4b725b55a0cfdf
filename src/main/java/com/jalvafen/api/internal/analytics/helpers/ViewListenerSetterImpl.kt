package com.jalvafen.api.internal.analytics.helpers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvafen.api.internal.analytics.AnalyticsConstants.LISTENER_CLICK
import com.jalvafen.api.internal.analytics.AnalyticsConstants.LISTENER_FOCUS_CHANGE
import com.jalvafen.api.internal.analytics.AnalyticsConstants.LISTENER_TOUCH
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectorData
import com.jalvafen.api.internal.analytics.interfaces.ViewListenerSetter
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.Utils

/**
 * Implementation of the [ViewListenerSetter] interface that provides
 * functionality to set and manage UI listeners for analytics data collection.
 *
 * @param context The context for the view.
 * @param analyticsCollectorData The data collector for analytical purposes.
 */
class ViewListenerSetterImpl(private val context: Context, private val analyticsCollectorData: AnalyticsCollectorData) : ViewListenerSetter {

    companion object {
        private const val TAG = "ViewListenerSetterImpl"
    }

    /**
     * Sets the appropriate listeners for the UI input elements in a [childView].
     *
     * Children of a [RadioGroup] are handled recursively, and the children of a [RecyclerView]
     * are tracked after each layout pass.
     *
     * @param childView The current [View] object being checked and modified.
     * @param analyticsCollector An instance of [AnalyticsCollectorManager] that manages the collection and processing of analytics data related to user interactions.
     */
    override fun setUIListeners(childView: View?, analyticsCollector: AnalyticsCollectorManager) {
        if (childView == null) return
        try {
            // Branch order matters. Button, CompoundButton and EditText are TextViews, so they
            // must come before the TextView branch. Spinner, RadioGroup and RecyclerView are
            // ViewGroups, so they must come before the ViewGroup branch.
            when (childView) {
                is RecyclerView -> {
                    // Runs after every layout pass, so the visible rows, including recycled ones,
                    // are passed to trackUIElements again each time.
                    childView.viewTreeObserver.addOnGlobalLayoutListener {
                        for (i in 0 until childView.childCount) {
                            analyticsCollector.trackUIElements(childView.getChildAt(i)) // Call for adapter items
                        }
                    }
                }

                is ImageView, is CompoundButton, is ProgressBar, is Button -> {
                    // Only a touch listener is set here; addListener falls back to click if the
                    // app already has a touch listener.
                    analyticsCollector.addListener(childView, LISTENER_TOUCH)
                }
                is EditText -> {
                    analyticsCollector.addListener(childView, LISTENER_TOUCH)
                    analyticsCollector.addListener(childView, LISTENER_FOCUS_CHANGE)
                    // addTextChangedListener appends, so each call on the same view adds another
                    // watcher.
                    childView.addTextChangedListener(analyticsCollector.getTextWatcher(childView))

                    if (childView is AutoCompleteTextView) {
                        analyticsCollector.addAutoCompleteListener(childView)
                    }

                    // setOnKeyListener replaces any key listener, so it is only set when none exists
                    // or when the one there is the collector's own.
                    val keyListener = existingListener(childView, "mOnKeyListener")
                    if (Utils.isHardwareKeyboardAvailable(context) && (keyListener == null || analyticsCollector.isListenerFromAnalytics(keyListener.javaClass.name))) {
                        childView.setOnKeyListener(analyticsCollector)
                    }
                }

                is TextView -> {
                    analyticsCollector.addListener(childView, LISTENER_TOUCH)
                }

                is Spinner -> {
                    analyticsCollector.addSpinnerListener(childView)
                }

                is RadioGroup -> {
                    for (i in 0 until childView.childCount) {
                        // Routed back through the collector, so each radio button is handled by
                        // the CompoundButton branch.
                        analyticsCollector.setUIListeners(childView.getChildAt(i))
                    }
                }

                is ViewGroup -> {
                    // Other ViewGroups get only a touch listener; their children are not visited
                    // here.
                    analyticsCollector.addListener(childView, LISTENER_TOUCH)
                }
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so a failure on one view does not reach
            // the caller.
            SdkLog.logException(TAG, e)
        }
    }

    /**
     * Adds a listener to the specified view based on the given [listener] type.
     * The method checks if the listener needs to be set or replaced based on the current state.
     *
     * @param childView The view to which the listener will be added.
     * @param listener The type of listener being added (e.g., focus change, touch).
     * @param analyticsCollector The collector responsible for managing analytics data.
     */
    override fun addListener(childView: View, listener: String, analyticsCollector: AnalyticsCollectorManager) {
        // Null means the view has no listener of this type: it has no listeners yet, or the
        // field is missing, unreadable or empty, or reflection failed. Ours is then installed as
        // the primary type.
        val listenerInfo = existingListener(childView, listener)
        if (listenerInfo == null) {
            analyticsCollector.setListener(listener, childView, false)
            return
        }

        // Check if the listener is from AnalyticsCollectorManager
        if (analyticsCollector.isListenerFromAnalytics(listenerInfo.javaClass.name)) return

        // The app already has a listener of this type. Passing true makes setListener use the
        // other type, so the app's listener is not replaced.
        analyticsCollector.setListener(listener, childView, true)
    }

    /**
     * Sets the specified listener for the given view.
     *
     * This method allows for different listeners to be set based on the provided
     * `listener` string. The `isPresent` parameter indicates whether a listener of
     * that type is already set on the view, in which case another listener type is used.
     *
     * @param listener A string representing the type of listener to set. Possible values include:
     * - "mOnTouchListener": Sets the touch listener.
     * - "mOnClickListener": Sets the click listener.
     * - "mOnFocusChangeListener": Sets the focus change listener.
     * @param childView The [View] to which the listener will be applied.
     * @param isPresent A boolean indicating whether a listener of the same type is already set.
     * @param analyticsCollector The [AnalyticsCollectorManager] responsible for handling the event data collected by the listeners.
     */
    override fun setListener(
        listener: String,
        childView: View,
        isPresent: Boolean,
        analyticsCollector: AnalyticsCollectorManager
    ) {
        // setOnTouchListener and setOnClickListener replace the current listener, so when one is
        // present the other kind is used instead. A focus listener has no fallback and is skipped
        // when present. setOnClickListener also makes the view clickable.
        when{
            listener == LISTENER_TOUCH -> {
                if(!isPresent) childView.setOnTouchListener(analyticsCollector)
                else if (!childView.hasOnClickListeners()) childView.setOnClickListener(analyticsCollector)
            }
            listener == LISTENER_CLICK -> {
                if (!isPresent) childView.setOnClickListener(analyticsCollector)
                else childView.setOnTouchListener(analyticsCollector)
            }
            listener == LISTENER_FOCUS_CHANGE -> {
                if(!isPresent) childView.onFocusChangeListener = analyticsCollector
            }
        }
    }

    /**
     * Retrieves the specified listener information from a given listener object using reflection.
     *
     * This function accesses a field within the provided listener object based on the specified
     * `listener` name. It utilizes Java reflection to obtain the value of a private field.
     *
     * @param listener The name of the listener field to be accessed.
     * @param viewInfo The object containing the listener field.
     *
     * @return The value associated with the specified listener field, or null if the field does
     *         not exist or an exception occurs.
     *
     */
    override fun getListenerInfo(listener: String, viewInfo: Any?): Any? {
        return try {
            // This first lookup only checks that the field exists. A missing field or a null
            // viewInfo throws, and the catch turns that into null.
            viewInfo!!.javaClass.getDeclaredField(listener)
            val listenerField =
                viewInfo.javaClass.getDeclaredField(listener).apply { isAccessible = true }
            // Null here as well when the field exists but holds no listener.
            listenerField.get(viewInfo)
        }catch(e: Exception){
            SdkLog.logException(TAG, e)
            null
        }
    }

    /**
     * Retrieves the listener information contained within the specified view.
     *
     * This function uses reflection to access the `mListenerInfo` field of the given view.
     * It is important to note that this method may be subject to changes in the Android
     * framework's internal implementation, so the reliability of this approach may decrease
     * in future Android versions.
     *
     * @param childView The view from which to retrieve the listener information.
     * @param context The context used to create a temporary [View] instance.
     *
     * @return The `mListenerInfo` field of the view, or null if an error occurs during reflection.
     *
     */
    override fun getTotalListenerInfo(childView: View, context: Context) : Any? {
        return try {
            // mListenerInfo is declared on View itself, so it is looked up on a plain View's
            // class. getDeclaredField on a subclass such as Button would not find it.
            val viewInfo = View(context).javaClass.getDeclaredField("mListenerInfo")
            viewInfo.isAccessible = true
            // Any failure here returns null, which addListener treats as a view with no listeners.
            viewInfo.get(childView)
        } catch (e: Exception) {
            SdkLog.logException(TAG, e)
            null
        }
    }

    /**
     * Adds a touch listener and item selected listener to a Spinner.
     *
     * This method sets a touch listener on the specified Spinner to handle touch events.
     * It also checks if an item selected listener has already been set. If not, it sets
     * the provided `analyticsCollector` as the item selected listener.
     *
     * @param childView The Spinner to which the listeners will be added.
     * @param analyticsCollector The collector responsible managing the data.
     */
    override fun addSpinnerListener(childView: Spinner, analyticsCollector: AnalyticsCollectorManager) {
        // Set only when the Spinner has no touch listener or the collector's own, so the app's
        // own one is kept.
        val touchListener = existingListener(childView, LISTENER_TOUCH)
        if (touchListener == null || analyticsCollector.isListenerFromAnalytics(touchListener.javaClass.name)) {
            childView.setOnTouchListener(analyticsCollector) // Set Spinner touch listener
        }

        // Ensure Spinner has item selected listener set
        if (childView.onItemSelectedListener == null) {
            // An existing selection listener is kept, and selections on that Spinner then do not
            // reach the collector.
            childView.onItemSelectedListener = analyticsCollector
        }
    }

    private fun existingListener(childView: View, listener: String): Any? {
        val totalListenerInfo = getTotalListenerInfo(childView, context) ?: return null
        return getListenerInfo(listener, totalListenerInfo)
    }

    /**
     * Adds a click listener to an AutoCompleteTextView.
     *
     * This method sets a click listener on the specified AutoCompleteTextView to handle
     * item selection events. If the AutoCompleteTextView does not already have a click
     * listener set, it assigns the provided analyticsCollector as the listener.
     *
     * @param view The AutoCompleteTextView to which the listener will be added.
     * @param analyticsCollector The collector responsible for collecting analytics data.
     */
    override fun addAutoCompleteListener(view: AutoCompleteTextView, analyticsCollector: AnalyticsCollectorManager) {
        // An existing item-click listener is kept, and item picks on that view then do not reach
        // the collector.
        if (view.onItemClickListener == null) {
            view.onItemClickListener = analyticsCollector
        }
    }
}
