/*
 * Instruments an Android view tree so that touches, clicks, focus changes, key presses and list
 * selections on its widgets become session records that are posted as analytics. The manager
 * registers itself as every listener type through a ViewListenerSetter. Each callback then builds
 * a session object (button, input, image, text, compound button, progress bar or spinner) and
 * appends it to a list on the shared FormSession held in AnalyticsCollectedData. State that is
 * still in progress, such as the open input or button session, the spinner touch and the
 * focus-by-touch flag, lives in this manager's AnalyticsCollectorData. Touch-up, click, focus loss
 * once input sessions exist, and spinner selection each post Utils.getAnalyticsPayload() through
 * the remote data source.
 */
package com.jalvafen.api.internal.analytics.managers

import android.content.Context
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSeekBar
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.android.material.chip.Chip
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectorData
import com.jalvafen.api.internal.analytics.helpers.ViewListenerSetterImpl
import com.jalvafen.api.internal.analytics.interfaces.AnalyticsCollectorProvider
import com.jalvafen.api.internal.analytics.interfaces.ViewListenerSetter
import com.jalvafen.api.internal.analytics.utils.Utils
import com.jalvafen.api.internal.analytics.watchers.JalvafenTextWatcher
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteAnalyticsDataSource
import com.jalvafen.api.internal.data.interfaces.RemoteAnalyticsData
import com.jalvafen.api.internal.data.models.AutofillItemCoordinate
import com.jalvafen.api.internal.data.models.ButtonSession
import com.jalvafen.api.internal.data.models.CompoundButtonSession
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.data.models.ImageViewSession
import com.jalvafen.api.internal.data.models.InputSession
import com.jalvafen.api.internal.data.models.LoginSession
import com.jalvafen.api.internal.data.models.ProgressbarSession
import com.jalvafen.api.internal.data.models.SpinnerSession
import com.jalvafen.api.internal.data.models.TextViewSession
import com.jalvafen.api.internal.data.models.TouchCoordinate
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.UiUtils

/**
 * Every collaborator may be passed in or left null. The init block replaces each null with a
 * default, so after construction the !! reads of these fields succeed unless a caller later sets
 * one back to null.
 */
class AnalyticsCollectorManager(
    var context: Context,
    var analyticsCollectorData: AnalyticsCollectorData?,
    var remoteAnalyticsDataSource: RemoteAnalyticsData?,
    var viewListenerSetter: ViewListenerSetter?
) : AnalyticsCollectorProvider, View.OnTouchListener, View.OnClickListener,
    View.OnFocusChangeListener, View.OnKeyListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Builds a manager with default collaborators and attaches no listeners, so callers must call
     * trackUIElements or setUIListeners themselves.
     */
    constructor(context: Context) : this(context, null, null, null)

    /**
     * Instruments a whole screen at once. The view must be a ViewGroup, or the cast throws
     * ClassCastException. The init block has already run, so analyticsCollectorData is non-null
     * here. Children are instrumented first; then the root group is stored and instrumented as
     * well.
     */
    constructor(view: View, context: Context) : this(context, null, null, null) {
        this.context = context
        val group = view as ViewGroup
        trackUIElements(group)
        analyticsCollectorData!!.viewGroup = group
        setUIListeners(analyticsCollectorData!!.viewGroup)
    }

    /**
     * Runs before any secondary constructor body. FormSession is shared through
     * AnalyticsCollectedData, so one is created only if no earlier call has made it. viewGroup
     * starts out null for this manager.
     */
    init {
        if (analyticsCollectorData == null) {
            analyticsCollectorData = AnalyticsCollectorData()
        }

        if (remoteAnalyticsDataSource == null) {
            remoteAnalyticsDataSource = RemoteAnalyticsDataSource.getInstance()
        }

        if (viewListenerSetter == null) {
            viewListenerSetter = ViewListenerSetterImpl(context, analyticsCollectorData!!)
        }

        analyticsCollectorData!!.viewGroup = null
        if (AnalyticsCollectedData.formSession == null)
            AnalyticsCollectedData.formSession = FormSession()
    }

    /**
     * Walks the tree depth first. A ViewGroup that UiUtils does not class as a widget is only
     * descended into and gets no listeners itself. Everything else, whether a widget group or a
     * leaf view, is handed to setUIListeners. A null view returns without effect.
     */
    fun trackUIElements(view: View?) {
        view ?: return
        if (!UiUtils.isWidget(view) && view is ViewGroup) {
            val childCount = view.getChildCount()
            for (i in 0 until childCount) {
                trackUIElements(view.getChildAt(i))
            }
        } else {
            setUIListeners(view)
        }
    }

    /**
     * All listener wiring is delegated to viewListenerSetter, with this manager passed as the
     * listener object.
     */
    fun setUIListeners(childView: View?) {
        viewListenerSetter!!.setUIListeners(childView, this)
    }

    override fun addListener(childView: View, listener: String) {
        viewListenerSetter!!.addListener(childView, listener, this)
    }

    /**
     * A listener counts as this manager's own only when its name equals this class's fully
     * qualified name, "com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager".
     */
    override fun isListenerFromAnalytics(listenerName: String): Boolean {
        return listenerName == AnalyticsCollectorManager::class.java.name
    }

    override fun setListener(listener: String, childView: View, isPresent: Boolean) {
        viewListenerSetter!!.setListener(listener, childView, isPresent, this)
    }

    override fun getListenerInfo(listener: String, viewInfo: Any?): Any? {
        return viewListenerSetter!!.getListenerInfo(listener, viewInfo)
    }

    override fun getTotalListenerInfo(childView: View, context: Context): Any? {
        return viewListenerSetter!!.getTotalListenerInfo(childView, context)
    }

    override fun addSpinnerListener(childView: Spinner) {
        viewListenerSetter!!.addSpinnerListener(childView, this)
    }

    override fun addAutoCompleteListener(view: AutoCompleteTextView) {
        viewListenerSetter!!.addAutoCompleteListener(view, this);
    }

    /**
     * Exceptions from recording are logged and the touch is reported as not consumed, so a
     * recording failure leaves the app's own touch handling running.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        try {
            return handleTouch(view, event)
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }

        return false
    }

    /**
     * Only ACTION_DOWN can return true. ACTION_UP closes a tap and then posts the payload; every
     * other action, such as move or cancel, is ignored and returns false. The shared FormSession
     * is recreated first in case it was cleared elsewhere.
     */
    fun handleTouch(view: View?, event: MotionEvent?): Boolean {

        if (AnalyticsCollectedData.formSession == null)
            AnalyticsCollectedData.formSession = FormSession()

        if (view != null && event != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                return handleActionDown(view, event)
            } else if (event.action == MotionEvent.ACTION_UP) {
                handleActionUp(view, event)
                // Posted after every touch-up, whether or not the up event added any data.
                remoteAnalyticsDataSource!!.post(context, Utils.getAnalyticsPayload())
            }
        }

        return false
    }

    // Returns true to consume touches on non-clickable containers.
    fun handleActionDown(view: View?, event: MotionEvent?) : Boolean {
        // Branch order follows Android's class hierarchy. CompoundButton extends Button, and
        // EditText and Button extend TextView, so the more specific types are tested first.
        // CardView is a ViewGroup, so it is tested before the generic ViewGroup branch. Returning
        // true for a non-clickable container keeps the rest of the gesture, including ACTION_UP,
        // flowing to this listener. Otherwise it would stop after a down event the view does not
        // handle.
        if (view is CompoundButton) {
            // At touch-down the checked state has not toggled yet, which addCompoundButtonSession
            // relies on when isTouch is true.
            addCompoundButtonSession(view, event, true)
        } else if (view is EditText) {
            // initializeInputSession reads this flag when focus arrives and marks that session's
            // focus_method as "Tapped".
            analyticsCollectorData!!.isEditFocusedOnTouch = true
        } else if (view is Button) {
            // Any pending input session data is moved into the form before the button tap starts.
            // A field's data is therefore stored even when the button is pressed before focus
            // leaves the field.
            submitInputSession()
            addButtonSession(view, event)
        } else if (view is ImageView) {
            addImageViewSession(view, event)
        } else if (view is RatingBar || view is SeekBar) {
            addProgressBarSession(view as ProgressBar, event);
        } else if (view is Spinner) {
            // Stored rather than recorded now. The spinner session is built only once
            // onItemSelected reports the chosen position, and it uses this event and timestamp
            // then.
            analyticsCollectorData!!.spinnerTouchEvent = event
            analyticsCollectorData!!.spinnerTapTimestamp = TimeUtils.getCurrentTime()
        } else if (view is TextView) {
            addTextViewSession(view, event)
        } else if (view is CardView) {
            if (!view.isClickable) {
                return true
            }
        } else if (view is ViewGroup) {
            Log.d("DEBUG", "ViewGroup")
            // Touches on plain containers are logged as raw coordinates together with the
            // container's size; the list is created on first use.
            AnalyticsCollectedData.formSession!!.touch_location_coordinates = AnalyticsCollectedData.formSession!!.touch_location_coordinates ?: ArrayList<TouchCoordinate>()
            AnalyticsCollectedData.formSession!!.touch_location_coordinates?.add(TouchCoordinate(TimeUtils.getCurrentTime(), event?.x?.toDouble(), event?.y?.toDouble(), view.height, view.width))
            if (!view.isClickable) {
                return true
            }
        }

        return false
    }

    fun handleActionUp(view: View?, event: MotionEvent?) : Boolean {
        // Only closes a button session opened at touch-down. If none is open, the up event records
        // nothing.
        if (view is Button) {
            analyticsCollectorData!!.buttonSession?.let { buttonSession ->
                buttonSession.button_tap_end_timestamp = TimeUtils.getCurrentTime()
                // Long press is decided by the gap between begin and end. Begin 1000 and end 3500
                // give a difference of 2500, which is above 2000, so is_long_pressed is true. A
                // gap of exactly 2000 is not a long press.
                buttonSession.is_long_pressed = TimeUtils.getTimeDiff(buttonSession.button_tap_begin_timestamp, buttonSession.button_tap_end_timestamp) > 2000
                submitButtonSession()
            }
        } else if (view is SeekBar || view is RatingBar) {
            // Finishes the session opened at touch-down with the end time, the bar's range and its
            // final progress. RatingBar and SeekBar both extend AbsSeekBar, so the cast used to
            // read min holds for both. The session object stays in analyticsCollectorData until
            // the next touch-down replaces it.
            analyticsCollectorData!!.progressBarSession?.let { progressBarSession ->
                AnalyticsCollectedData.formSession!!.progressbar_sessions =
                    AnalyticsCollectedData.formSession!!.progressbar_sessions ?: ArrayList<ProgressbarSession>()
                progressBarSession.progressbar_tap_end_timestamp = TimeUtils.getCurrentTime()
                progressBarSession.max_progress = (view as ProgressBar).max
                progressBarSession.min_progress = (view as AbsSeekBar).min
                progressBarSession.current_progress = view.progress
                AnalyticsCollectedData.formSession!!.progressbar_sessions?.add(analyticsCollectorData!!.progressBarSession!!)
            }
        } else if (view is EditText) {

        } else if (view is Spinner) {

        }

        return false
    }

    /**
     * The payload is posted after every click, even when handleClick matched no branch. Exceptions
     * are logged rather than thrown to the app.
     */
    override fun onClick(view: View?) {
        try {
            handleClick(view)
            remoteAnalyticsDataSource!!.post(context, Utils.getAnalyticsPayload())
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }
    }

    /**
     * A click arrives after the view's own state change and carries no MotionEvent. Compound
     * buttons are therefore recorded with isTouch false, and sessions store the view's position
     * instead of touch coordinates. A plain Button has no branch of its own; being a TextView, it
     * is recorded by the TextView branch.
     */
    fun handleClick(view: View?) {
        if (view is CompoundButton) {
            addCompoundButtonSession(view, null, false)
        } else if (view is EditText) {
            analyticsCollectorData!!.isEditFocusedOnTouch = true
        } else if (view is ImageView) {
            addImageViewSession(view, null)
        } else if (view is TextView) {
            addTextViewSession(view, null)
        }
    }

    /**
     * Unlike the other callbacks, failures here go to Log.e under this class's TAG instead of to
     * SdkLog.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        try {
            handleFocusChange(view, hasFocus)
        } catch (ex: Exception) {
            Log.e(TAG, "onFocusChange exception", ex)
        }
    }

    /**
     * Gaining focus opens a fresh InputSession; losing focus closes it. The view must be non-null,
     * because the log line dereferences it before any branch runs.
     */
    fun handleFocusChange(view: View?, hasFocus: Boolean) {
        Log.d(
            TAG,
            "handleFocusChange, view: ${view!!.id}, hasFocus: $hasFocus"
        )
        if (!hasFocus) {
            // A session is closed only once inputSessionData is non-null. The open inputSession
            // then gets its stop time and total focused time, is copied into inputSessionData, and
            // is moved into the form by submitInputSession, which also clears both fields.
            if (analyticsCollectorData!!.inputSessionData != null) {
                analyticsCollectorData!!.inputSession!!.focus_stop_timestamp =
                    TimeUtils.getCurrentTime()
                analyticsCollectorData!!.inputSession!!.ms_total_time_focused = TimeUtils.getTimeDiff(
                    analyticsCollectorData!!.inputSession!!.focus_start_timestamp,
                    analyticsCollectorData!!.inputSession!!.focus_stop_timestamp
                )
                analyticsCollectorData!!.inputSessionData = analyticsCollectorData!!.inputSession
                submitInputSession()
            }
            if (AnalyticsCollectedData.formSession != null) Log.d(
                TAG,
                "formSession is: ${AnalyticsCollectedData.formSession}"
            ) else {
                Log.d(TAG, "formSession is: null")
            }
            if (AnalyticsCollectedData.formSession?.input_sessions != null) Log.d(
                TAG,
                "formSession!!.input_sessions is: ${AnalyticsCollectedData.formSession!!.input_sessions}"
            ) else {
                Log.d(TAG, "formSession!!.input_sessions is: null")
            }
            // Elvis binds tighter than !=, so this reads (input_sessions ?: null) != null. It is
            // true whenever the form has an input_sessions list, and only then is the payload
            // posted.
            if (AnalyticsCollectedData.formSession?.input_sessions ?: null != null) {
                remoteAnalyticsDataSource!!.post(context, Utils.getAnalyticsPayload())
            }
        } else {
            // Any earlier inputSession that was never submitted is discarded here and replaced.
            analyticsCollectorData!!.inputSession = InputSession()
            initializeInputSession(view, hasFocus)
        }
    }

    /**
     * Each call builds a new watcher bound to the given view. The watcher shares this manager's
     * analyticsCollectorData, so text changes update the same session state that the focus
     * callbacks use.
     */
    fun getTextWatcher(childView: View): TextWatcher {
        Log.d(TAG, "Getting textWatcher!!")
        return JalvafenTextWatcher(context, analyticsCollectorData!!).also { it.childView = childView }
    }

    // Marks hardware keyboard use; never consumes the key.
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // initializeInputSession resets this flag to false, so it reflects only keys pressed since
        // the current field gained focus.
        analyticsCollectorData!!.isHardwareKeyPressed = true
        // Any key marks hardware keyboard use. No key is consumed, so all keys and events pass
        // through to the view.
        return false
    }

    /**
     * Autocomplete dropdown picks are appended to the open input session; with no focused field
     * (inputSession null) the click is ignored. Missing lists are created, then the timestamp and
     * the position are added. The row's x and y are added only when the row view is non-null.
     * Picking the third suggestion, for example, adds index 2.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            val inputSession = analyticsCollectorData!!.inputSession ?: return

            inputSession.epoch_autofill = inputSession.epoch_autofill ?: ArrayList()
            inputSession.autofilled_item_indices = inputSession.autofilled_item_indices ?: ArrayList()
            inputSession.autofilled_item_coordinates = inputSession.autofilled_item_coordinates ?: ArrayList()
            inputSession.epoch_autofill!!.add(TimeUtils.getCurrentTime())
            inputSession.autofilled_item_indices!!.add(position)
            view?.let { inputSession.autofilled_item_coordinates!!.add(AutofillItemCoordinate(view.x.toDouble(), view.y.toDouble())) }
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            // Only Spinner selections are recorded; other AdapterViews are ignored. The touch
            // event saved at touch-down is passed along, and when it is null the session falls
            // back to the spinner's own position.
            if (parent != null && parent is Spinner) {
                addSpinnerSession(parent, position, analyticsCollectorData!!.spinnerTouchEvent)
                remoteAnalyticsDataSource!!.post(context, Utils.getAnalyticsPayload())
            }
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * Requires inputSession to be set first, as handleFocusChange does just before calling this.
     * Clearing the hardware-key flag makes it cover only the session starting here.
     */
    override fun initializeInputSession(view: View?, hasFocus: Boolean) {
        analyticsCollectorData!!.isHardwareKeyPressed = false
        analyticsCollectorData!!.inputSession!!.input_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
        analyticsCollectorData!!.inputSession!!.input_session_start_timestamp = TimeUtils.getCurrentTime()
        analyticsCollectorData!!.inputSession!!.focus_start_timestamp = TimeUtils.getCurrentTime()
        analyticsCollectorData!!.inputSession!!.element_id = view!!.id
        analyticsCollectorData!!.inputSession!!.view_type = view.javaClass.simpleName
        // Autocomplete fields get their threshold and empty autofill lists, so onItemClick has
        // lists to append picks to.
        if (view is AutoCompleteTextView) {
            analyticsCollectorData!!.inputSession!!.threshold = view.threshold
            analyticsCollectorData!!.inputSession!!.epoch_autofill = ArrayList()
            analyticsCollectorData!!.inputSession!!.autofilled_item_indices = ArrayList()
            analyticsCollectorData!!.inputSession!!.autofilled_item_coordinates = ArrayList()
        }
        // "Tapped" applies only when a touch or click on an EditText set the flag and focus is
        // being gained. Any other arrival of focus, such as keyboard navigation or a requestFocus
        // call, counts as "Tabbed". The flag is cleared only on the "Tapped" path.
        if (analyticsCollectorData!!.isEditFocusedOnTouch && hasFocus) {
            analyticsCollectorData!!.isEditFocusedOnTouch = false
            analyticsCollectorData!!.inputSession!!.focus_method = "Tapped"
        } else {
            analyticsCollectorData!!.inputSession!!.focus_method = "Tabbed"
        }
    }

    /**
     * Does nothing until inputSessionData is set. Both fields are cleared after the add, so the
     * same session cannot be appended twice.
     */
    override fun submitInputSession() {
        if (analyticsCollectorData!!.inputSessionData != null) {
            AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
            if (AnalyticsCollectedData.formSession!!.input_sessions == null) AnalyticsCollectedData.formSession!!.input_sessions =
                ArrayList()
            AnalyticsCollectedData.formSession!!.input_sessions?.add(analyticsCollectorData!!.inputSessionData!!)
            analyticsCollectorData!!.inputSessionData = null
            analyticsCollectorData!!.inputSession = null
        }
    }

    /**
     * Reuses the open button session object if one exists and overwrites its fields. A second down
     * without an up therefore replaces the first tap's data instead of adding another record. The
     * event coordinates are relative to the button.
     */
    override fun addButtonSession(view: View, event: MotionEvent?) {
        analyticsCollectorData!!.buttonSession = analyticsCollectorData!!.buttonSession ?: ButtonSession()
        analyticsCollectorData!!.buttonSession!!.button_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
        analyticsCollectorData!!.buttonSession!!.button_title = (view as Button).text?.toString()
        analyticsCollectorData!!.buttonSession!!.element_id = view.id.toString()
        analyticsCollectorData!!.buttonSession!!.button_tap_begin_timestamp = TimeUtils.getCurrentTime()
        analyticsCollectorData!!.buttonSession!!.height = view.height
        analyticsCollectorData!!.buttonSession!!.width = view.width
        event?.let {
            analyticsCollectorData!!.buttonSession!!.x_coordinate = event.x.toDouble()
            analyticsCollectorData!!.buttonSession!!.y_coordinate = event.y.toDouble()
        }
    }

    /**
     * Moves the open session into the form's button_sessions and clears it, so the next touch-down
     * starts with a new object.
     */
    override fun submitButtonSession() {
        if (analyticsCollectorData!!.buttonSession != null) {
            AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
            AnalyticsCollectedData.formSession!!.button_sessions = AnalyticsCollectedData.formSession!!.button_sessions ?: ArrayList<ButtonSession>()
            AnalyticsCollectedData.formSession!!.button_sessions?.add(analyticsCollectorData!!.buttonSession!!)
            analyticsCollectorData!!.buttonSession = null
        }
    }

    /**
     * Always starts a new session object, dropping any earlier one that was not yet added on
     * touch-up.
     */
    override fun addProgressBarSession(view: ProgressBar, event: MotionEvent?) {
        analyticsCollectorData!!.progressBarSession = ProgressbarSession()
        analyticsCollectorData!!.progressBarSession!!.progressbar_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
        analyticsCollectorData!!.progressBarSession!!.progressbar_tap_begin_timestamp = TimeUtils.getCurrentTime()
        analyticsCollectorData!!.progressBarSession!!.element_id = view.id
        analyticsCollectorData!!.progressBarSession!!.initial_progress = view.progress
        analyticsCollectorData!!.progressBarSession!!.view_type = view.javaClass.simpleName
        analyticsCollectorData!!.progressBarSession!!.height = view.height
        analyticsCollectorData!!.progressBarSession!!.width = view.width
        event?.let {
            analyticsCollectorData!!.progressBarSession!!.x_coordinate = event.x.toDouble()
            analyticsCollectorData!!.progressBarSession!!.y_coordinate = event.y.toDouble()
        }
    }

    /**
     * Stored at once as a single tap record, with no matching end step. With an event (a touch) it
     * stores the touch coordinates within the view. With null (a click) it stores view.x and
     * view.y, the view's position in its parent.
     */
    override fun addImageViewSession(view: View, event: MotionEvent?) {
        try {
            AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
            AnalyticsCollectedData.formSession!!.image_sessions = AnalyticsCollectedData.formSession!!.image_sessions ?: ArrayList<ImageViewSession>()
            val imageViewSession = ImageViewSession()
            imageViewSession.image_view_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
            imageViewSession.image_view_tap_timestamp = TimeUtils.getCurrentTime()
            imageViewSession.image_view_description = view.contentDescription?.toString()
            imageViewSession.view_type = view.javaClass.simpleName
            imageViewSession.element_id = view.id
            imageViewSession.height = view.height
            imageViewSession.width = view.width
            event?.let {
                imageViewSession.x_coordinate = event.x.toDouble()
                imageViewSession.y_coordinate = event.y.toDouble()
            } ?: kotlin.run {
                imageViewSession.screen_x_coordinate = view.x.toDouble()
                imageViewSession.screen_y_coordinate = view.y.toDouble()
            }
            AnalyticsCollectedData.formSession!!.image_sessions?.add(imageViewSession)
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }
    }

    /**
     * Chips that are not checkable are stored without any state fields and return early.
     */
    override fun addCompoundButtonSession(view: CompoundButton, event: MotionEvent?, isTouch: Boolean) {
        try {
            AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
            AnalyticsCollectedData.formSession!!.compound_button_sessions = AnalyticsCollectedData.formSession!!.compound_button_sessions ?: ArrayList<CompoundButtonSession>()
            val compoundButtonSession = CompoundButtonSession()
            compoundButtonSession.compound_button_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
            compoundButtonSession.compound_button_tap_timestamp = TimeUtils.getCurrentTime()
            compoundButtonSession.compound_button_title = view.text.toString()
            compoundButtonSession.element_id = view.id
            compoundButtonSession.view_type = view.javaClass.simpleName
            compoundButtonSession.height = view.height
            compoundButtonSession.width = view.width
            event?.let {
                compoundButtonSession.x_coordinate = event.x.toDouble()
                compoundButtonSession.y_coordinate = event.y.toDouble()
            } ?: kotlin.run {
                compoundButtonSession.screen_x_coordinate = view.x.toDouble()
                compoundButtonSession.screen_y_coordinate = view.y.toDouble()
            }

            if (view is Chip) {
                if (!view.isCheckable) {
                    AnalyticsCollectedData.formSession!!.compound_button_sessions?.add(compoundButtonSession)
                    return
                }
            }

            // State is derived so that both paths describe the same toggle. On touch-down the
            // button has not toggled yet, while a click arrives after CompoundButton has already
            // toggled. An unchecked box that is touched reads false, giving initial false and
            // current true. The same box when clicked already reads true, so initial is !true =
            // false and current is true.
            compoundButtonSession.initial_state = if (isTouch) view.isChecked else !view.isChecked
            compoundButtonSession.current_state = !compoundButtonSession.initial_state!!
            AnalyticsCollectedData.formSession!!.compound_button_sessions?.add(compoundButtonSession)
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }
    }

    /**
     * The view must be a TextView, or the cast throws. Unlike most add methods, this one has no
     * try block, so the exception reaches onTouch or onClick, which log it.
     */
    override fun addTextViewSession(view: View?, event: MotionEvent?) {
        AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
        AnalyticsCollectedData.formSession!!.text_sessions = AnalyticsCollectedData.formSession!!.text_sessions ?: ArrayList<TextViewSession>()
        val textViewSession = TextViewSession()
        textViewSession.text_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
        textViewSession.text_tap_timestamp = TimeUtils.getCurrentTime()
        textViewSession.text_title = (view as TextView).text.toString()
        textViewSession.element_id = view.id
        textViewSession.height = view.height
        textViewSession.width = view.width
        event?.let {
            textViewSession.x_coordinate = event.x.toDouble()
            textViewSession.y_coordinate = event.y.toDouble()
        } ?: kotlin.run {
            textViewSession.screen_x_coordinate = view.x.toDouble()
            textViewSession.screen_y_coordinate = view.y.toDouble()
        }
        textViewSession.view_type = view.javaClass.simpleName

        // For a CheckedTextView the current state is taken as the flip of the state at record
        // time, so a view that is checked gives initial true and current false.
        if (view is CheckedTextView) {
            textViewSession.initial_state = (view as CheckedTextView).isChecked
            textViewSession.current_state = !(view as CheckedTextView).isChecked
        }

        AnalyticsCollectedData.formSession!!.text_sessions?.add(textViewSession)
    }

    /**
     * Called from onItemSelected once a position is chosen. spinner_tap_timestamp is copied only
     * if a touch-down on the spinner stored one. Neither stored value is cleared here, so a later
     * selection without a new touch reuses them.
     */
    fun addSpinnerSession(
        view: Spinner,
        position: Int,
        event: MotionEvent?
    ) {
        try {
            AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
            if (AnalyticsCollectedData.formSession!!.spinner_sessions == null) AnalyticsCollectedData.formSession!!.spinner_sessions =
                ArrayList()
            val spinnerSession = SpinnerSession()
            spinnerSession.spinner_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
            spinnerSession.element_id = view.id
            spinnerSession.selected_item_timestamp = TimeUtils.getCurrentTime()
            spinnerSession.selected_item_index = position
            spinnerSession.height = view.height
            spinnerSession.width = view.width
            if (analyticsCollectorData!!.spinnerTapTimestamp != null) {
                spinnerSession.spinner_tap_timestamp = analyticsCollectorData!!.spinnerTapTimestamp!!
            }
            event?.let {
                spinnerSession.x_coordinate = event.x.toDouble()
                spinnerSession.y_coordinate = event.y.toDouble()
            } ?: kotlin.run {
                spinnerSession.screen_x_coordinate = view.x.toDouble()
                spinnerSession.screen_y_coordinate = view.y.toDouble()
            }
            AnalyticsCollectedData.formSession!!.spinner_sessions?.add(spinnerSession)
        } catch (ex: Exception) {
            SdkLog.logException(this.javaClass.simpleName, ex)
        }
    }

    companion object {

        const val TAG = "AnalyticsCollectorManager"

        /**
         * Static entry point that records a login outcome without posting it. It acts only when
         * screen-level or app-level collection is enabled. login_attempts is the number of login
         * sessions already in the current form plus one, so the first call gives 1 and a third
         * gives 3.
         */
        @JvmStatic
        fun trackLoginEvent(loginStatus: Boolean) {
            try {
                if (JalvafenSdkConfig.collectAnalyticsScreenLevel || JalvafenSdkConfig.collectAnalyticsAppLevel) {
                    val loginSession = LoginSession()
                    AnalyticsCollectedData.formSession = AnalyticsCollectedData.formSession ?: FormSession()
                    if (AnalyticsCollectedData.formSession!!.login_sessions == null) AnalyticsCollectedData.formSession!!.login_sessions =
                        ArrayList()
                    loginSession.login_session_id = com.jalvafen.api.internal.utils.Utils.getUUID()
                    loginSession.login_success = loginStatus
                    loginSession.login_failure = !loginStatus
                    loginSession.login_attempts = AnalyticsCollectedData.formSession!!.login_sessions?.size!!.plus(1)
                    loginSession.login_timestamp = TimeUtils.getCurrentTime()
                    AnalyticsCollectedData.formSession!!.login_sessions?.add(loginSession)
                }
            } catch (ex: Exception) {
                SdkLog.logException(AnalyticsCollectorManager::class.java.name, ex)
            }
        }
    }

}
