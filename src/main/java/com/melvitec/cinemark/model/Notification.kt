package com.melvitec.cinemark.model

/**
 * A member notification from GetNotifications.
 */
class Notification {
    var strTitle: String? = null
    var strMessage: String? = null
    var htmlMessage: String? = null
}
