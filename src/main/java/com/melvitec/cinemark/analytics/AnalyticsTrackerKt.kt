/*
 * Builds a new Bundle and applies the given block to fill it.
 */
@file:JvmName("AnalyticsTrackerKt")

package com.melvitec.cinemark.analytics

import android.os.Bundle

fun analyticsItem(block: Bundle.() -> Unit): Bundle = Bundle().apply(block)
