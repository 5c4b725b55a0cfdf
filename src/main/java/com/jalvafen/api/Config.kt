/*
 * Declares a chainable settings builder in which every method returns a Config, so calls can be
 * strung together.
 */
package com.jalvafen.api

interface Config {
    fun merchantId(merchantId: String): Config
    fun sessionId(sessionId: String): Config
    fun environment(environment: Int): Config
    fun debuggable(isDebuggable: Boolean): Config
    fun analytics(enabled: Boolean): Config
    fun batteryCollection(enabled: Boolean): Config
}
