/*
 * Reports whether a view is a Spinner or RecyclerView; other views give false.
 */
package com.jalvafen.api.internal.utils

import android.view.View
import android.widget.Spinner

import androidx.recyclerview.widget.RecyclerView

object UiUtils {

    fun isWidget(view: View): Boolean {
        return view is Spinner || view is RecyclerView
    }
}
