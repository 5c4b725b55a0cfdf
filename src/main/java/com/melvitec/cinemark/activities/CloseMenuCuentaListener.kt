/*
 * When an animation ends, removes the menu view from the root view and then runs afterClose, so
 * the callback sees the view already detached. Start, repeat and cancel do nothing, but a
 * cancelled Android animator still calls onAnimationEnd.
 */
package com.melvitec.cinemark.activities

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

class CloseMenuCuentaListener(
    private val rootView: ViewGroup,
    private val menuCuentaView: View,
    private val afterClose: () -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: android.animation.Animator) {}
    override fun onAnimationRepeat(animation: android.animation.Animator) {}
    override fun onAnimationCancel(animation: android.animation.Animator) {}

    override fun onAnimationEnd(animation: android.animation.Animator) {
        rootView.removeView(menuCuentaView)
        afterClose()
    }
}
