package com.melvitec.cinemark.model

/**
 * One field of a dynamic form (FormData.fields), read by Gson under the keys written by the
 * server: field, type, label, source, filter, required, returnValue, regExpToAccomplish.
 */
class Field {
    var field: String? = null
    /** "text", "number", "numeric", "password", "hidden", "list", "date" or "checkbox". */
    var type: String? = null
    var label: String? = null
    /** Name of the FormDataSource list that a "list" field offers. */
    var source: String? = null
    /** Name of the list source whose selection filters this list. */
    var filter: String? = null
    var required = false
    var returnValue: String? = null
    var regExpToAccomplish: String? = null
    var texto: String? = null

    fun isRequired(): Boolean = required
}
