package com.melvitec.cinemark.sqlite

/**
 * A row of the notifications table.
 */
class Notification(val id: Long, val title: String?, val body: String?, val url: String?, val timestamp: String?)
