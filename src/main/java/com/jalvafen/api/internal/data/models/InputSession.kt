/*
 * Holds the typing record of one focused input field: focus start and stop times, epoch timestamps
 * of each key and deletion, and millisecond gaps between characters. The key and gap lists each
 * come in a current and an "all_" form. The key and gap lists start as empty lists, while the
 * autofill lists and the paste and hardware keyboard flags stay null until something sets them.
 */
package com.jalvafen.api.internal.data.models

/**
 * Typing rhythm of one focused input: timestamps, gaps and counts only, never the text itself.
 */
data class InputSession(
    var input_session_id: String? = null,
    var input_session_start_timestamp: Long = 0,
    var focus_start_timestamp: Long = 0,
    var focus_stop_timestamp: Long = 0,
    var ms_total_time_focused: Int = 0,
    var element_id: Int = 0,
    var view_type: String? = null,
    var focus_method: String? = null,
    var threshold: Int? = null,
    var first_character_timestamp: Long = 0,
    var last_character_timestamp: Long = 0,
    var epoch_input_keys: ArrayList<Long> = ArrayList(),
    var all_epoch_input_keys: ArrayList<Long> = ArrayList(),
    var epoch_deletions: ArrayList<Long> = ArrayList(),
    var ms_difference_between_characters: ArrayList<Int> = ArrayList(),
    var all_ms_difference_between_characters: ArrayList<Int> = ArrayList(),
    var input_length: Int = 0,
    var number_of_keys_tapped: Int = 0,
    var current_ms_per_character: Float = 0F,
    var epoch_autofill: ArrayList<Long>? = null,
    var autofilled_item_indices: ArrayList<Int>? = null,
    var _pasted: Boolean? = null,
    var _hardware_keyboard: Boolean? = null
) {
    /**
     * A body property, so it is not part of the data class's equals, hashCode, toString or copy.
     */
    internal var autofilled_item_coordinates: ArrayList<AutofillItemCoordinate>? = null

    /**
     * The setters accept only non-null values, so once set, the flags cannot go back to null
     * through them.
     */
    fun set_pasted(pasted: Boolean) { _pasted = pasted }
    fun set_hardware_keyboard(hardwareKeyboard: Boolean) { _hardware_keyboard = hardwareKeyboard }
}
