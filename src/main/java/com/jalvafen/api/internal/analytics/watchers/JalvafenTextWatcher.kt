/*
 * Records typing behaviour for one EditText into the inputSession held by a shared
 * AnalyticsCollectorData. Android calls the three callbacks in order for each edit.
 * beforeTextChanged opens a session when none exists and notes the old length. onTextChanged uses
 * that length to classify the edit as a deletion, a paste or a typed key. afterTextChanged records
 * the interval since the previous edit and refreshes the totals. The fields carry state between
 * these calls, and childView must be set before the first edit.
 */
package com.jalvafen.api.internal.analytics.watchers

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectorData
import com.jalvafen.api.internal.data.models.InputSession
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.Utils

internal class JalvafenTextWatcher(
    val context: Context,
    val analyticsCollectorData: AnalyticsCollectorData
) : TextWatcher {

    /**
     * End time of the last recorded edit, taken from System.currentTimeMillis; it becomes the
     * start of the next interval.
     */
    var startTime: Long = 0
    var endTime = 0L
    var elapsedTime = 0
    /**
     * Set by onTextChanged when the text got shorter and cleared at the end of afterTextChanged,
     * so it applies to one edit only.
     */
    var isDeletion = false
    /**
     * Text length captured in beforeTextChanged and compared with the new length in onTextChanged.
     */
    var before = 0
    var childView: View? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        try {
            // A session starts only when neither inputSession nor inputSessionData exists and the
            // field has focus. If childView is null or not an EditText, the cast throws, the catch
            // logs it, and nothing is recorded.
            if (analyticsCollectorData.inputSession == null && analyticsCollectorData.inputSessionData == null && (childView as EditText).isFocused) {
                analyticsCollectorData.inputSession = InputSession()
                initializeInputSession(childView, true)
            }
            // Recording happens only after initializeInputSession has given the session an id,
            // which every callback tests first.
            if (analyticsCollectorData.inputSession != null && analyticsCollectorData.inputSession!!.input_session_id != null) {
                if (analyticsCollectorData.inputSession!!.all_ms_difference_between_characters
                        .isEmpty()
                ) {
                    // With no intervals recorded yet the timer restarts; afterTextChanged records
                    // 0 for this first edit anyway.
                    startTime = 0
                }
                before = s!!.length
                analyticsCollectorData.inputSessionData = analyticsCollectorData.inputSession
            }
        } catch (exception: Exception) {
            SdkLog.logException(this::class.java.simpleName, exception)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        try {
            if (analyticsCollectorData.inputSession != null && analyticsCollectorData.inputSession!!.input_session_id != null) {
                if (analyticsCollectorData.inputSession!!.first_character_timestamp == 0L) analyticsCollectorData.inputSession!!.first_character_timestamp =
                    TimeUtils.getCurrentTime()
                // A shorter text is a deletion: before 3 ("abc") and a new length of 2 ("ab")
                // gives -1. A same-length replacement does not count as one.
                if (s!!.length - before < 0) {
                    isDeletion = true
                    analyticsCollectorData.inputSession!!.epoch_deletions
                        .add(TimeUtils.getCurrentTime())
                }

                //checking for pasted data.
                val cliptext = Utils.getCopiedString(context)
                // The edit counts as a paste when the clipboard text is non-empty and the field's
                // text ends with it, case-sensitively, for example clipboard "abc" and text
                // "xyzabc". A paste adds no key timestamps.
                if (cliptext == null || cliptext.isEmpty() ||
                    !s.endsWith(
                        Utils.getCopiedString(context).toString(),
                        false
                    )
                ) {
                    // Only growth of at most one character, or a deletion, counts as a key. Before
                    // 2 and a new length of 5 gives 3, so nothing is recorded for that edit.
                    if (s.length - before <= 1) {
                        if (!isDeletion) {
                            analyticsCollectorData.inputSession!!.last_character_timestamp =
                                TimeUtils.getCurrentTime()
                            analyticsCollectorData.inputSession!!.all_epoch_input_keys
                                .add(TimeUtils.getCurrentTime())
                            analyticsCollectorData.inputSession!!.epoch_input_keys
                                .add(TimeUtils.getCurrentTime())
                        } else {
                            // Deletions add only to all_epoch_input_keys, so they count toward
                            // number_of_keys_tapped but not toward epoch_input_keys or
                            // last_character_timestamp.
                            analyticsCollectorData.inputSession!!.all_epoch_input_keys
                                .add(TimeUtils.getCurrentTime())
                        }
                    }
                } else analyticsCollectorData.inputSession!!.set_pasted(true)
            }
        } catch (exception: Exception) {
            SdkLog.logException(this::class.java.simpleName, exception)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        try {
            if (analyticsCollectorData.inputSession != null && analyticsCollectorData.inputSession!!.input_session_id != null) {
                analyticsCollectorData.inputSession!!.set_hardware_keyboard(analyticsCollectorData.isHardwareKeyPressed)
                endTime = System.currentTimeMillis()
                // The first interval is 0 and later ones are the ms since the previous edit, so
                // edits at 1000 and 1250 give 0 and then 250.
                elapsedTime = if (analyticsCollectorData.inputSession!!
                        .all_ms_difference_between_characters.isEmpty()
                ) {
                    0
                } else {
                    (endTime - startTime).toInt()
                }
                startTime = endTime
                // Deletion intervals go only to the all_ list; typed ones go to both lists.
                if (isDeletion) {
                    analyticsCollectorData.inputSession!!.all_ms_difference_between_characters
                        .add(elapsedTime)
                } else {
                    analyticsCollectorData.inputSession!!.ms_difference_between_characters
                        .add(elapsedTime)
                    analyticsCollectorData.inputSession!!.all_ms_difference_between_characters
                        .add(elapsedTime)
                }
                isDeletion = false
                analyticsCollectorData.inputSession!!.input_length = editable!!.length
                analyticsCollectorData.inputSession!!.number_of_keys_tapped =
                    analyticsCollectorData.inputSession!!.all_epoch_input_keys
                        .size
                analyticsCollectorData.inputSession!!.current_ms_per_character =
                    TimeUtils.getMsPerCharacter(
                        analyticsCollectorData.inputSession!!.first_character_timestamp,
                        analyticsCollectorData.inputSession!!.last_character_timestamp,
                        analyticsCollectorData.inputSession!!.number_of_keys_tapped
                    )
                // Focus stop moves to each edit, so the focused total runs from focus start to the
                // latest edit.
                analyticsCollectorData.inputSession!!.focus_stop_timestamp =
                    TimeUtils.getCurrentTime()
                analyticsCollectorData.inputSession!!.ms_total_time_focused =
                    TimeUtils.getTimeDiff(
                        analyticsCollectorData.inputSession!!.focus_start_timestamp,
                        analyticsCollectorData.inputSession!!.focus_stop_timestamp
                    )
                analyticsCollectorData.inputSessionData = analyticsCollectorData.inputSession
            }
        } catch (exception: Exception) {
            SdkLog.logException(this::class.java.simpleName, exception)
        }
    }

    /**
     *
     * This method is to initialize the input session when the input view starts receiving text.
     *
     * @param view - input view
     * @param hasFocus - whether the view gained focus
     */
    private fun initializeInputSession(view: View?, hasFocus: Boolean) {
        //new input session
        analyticsCollectorData.isHardwareKeyPressed = false
        analyticsCollectorData.inputSession!!.input_session_id = Utils.getUUID()
        analyticsCollectorData.inputSession!!.input_session_start_timestamp =
            TimeUtils.getCurrentTime()
        analyticsCollectorData.inputSession!!.focus_start_timestamp =
            TimeUtils.getCurrentTime()
        analyticsCollectorData.inputSession!!.element_id = view!!.id
        analyticsCollectorData.inputSession!!.view_type =
            view.javaClass.simpleName
        // AutoCompleteTextView sessions also get the threshold and empty lists for autofill
        // tracking.
        if (view is AutoCompleteTextView) {
            analyticsCollectorData.inputSession!!.threshold =
                view.threshold
            analyticsCollectorData.inputSession!!.epoch_autofill =
                ArrayList()
            analyticsCollectorData.inputSession!!.autofilled_item_indices =
                ArrayList()
            analyticsCollectorData.inputSession!!.autofilled_item_coordinates =
                ArrayList()
        }
        // The only caller passes true, so "Tapped" depends on isEditFocusedOnTouch alone; clearing
        // the flag makes it apply to one session.
        if (analyticsCollectorData.isEditFocusedOnTouch && hasFocus) {
            analyticsCollectorData.isEditFocusedOnTouch =
                false
            analyticsCollectorData.inputSession!!.focus_method =
                "Tapped"
        } else {
            analyticsCollectorData.inputSession!!.focus_method =
                "Tabbed"
        }
    }

}
