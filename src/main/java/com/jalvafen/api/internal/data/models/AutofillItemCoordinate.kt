/*
 * Internal mutable coordinate pair whose x and y stay null until assigned.
 */
package com.jalvafen.api.internal.data.models

internal data class AutofillItemCoordinate(var x: Double? = null, var y: Double? = null )
