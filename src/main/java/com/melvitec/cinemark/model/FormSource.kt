package com.melvitec.cinemark.model

import java.io.Serializable

/**
 * One option of a dynamic-form list: key is sent, value is shown. fatherKeyReference is the key
 * of the option of the filtering list it belongs to.
 */
class FormSource : Serializable {
    var key: String? = null
    var value: String? = null
    var fatherKeyReference: String? = null
}
