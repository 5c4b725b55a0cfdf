/*
 * Records a login's success and failure flags, both false by default, with the attempt count and
 * timestamp.
 */
package com.jalvafen.api.internal.data.models

data class LoginSession(
    var login_success: Boolean? = false,
    var login_session_id: String? = null,
    var login_failure: Boolean? = false,
    var login_attempts: Int = 0,
    var login_timestamp: Long = 0
)
