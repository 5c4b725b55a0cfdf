/*
 * Exception raised for an invalid seat request; its four constructors pass any message and cause
 * straight to Exception.
 */
package com.melvitec.cinemark.exceptions

class InvalidSeatRequestedException : Exception {
    constructor() : super()
    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)
    constructor(throwable: Throwable?) : super(throwable)
    constructor(detailMessage: String?) : super(detailMessage)

    companion object {
        private const val serialVersionUID: Long = -1414768651717016352L
    }
}
