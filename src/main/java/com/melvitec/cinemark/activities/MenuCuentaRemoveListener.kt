/*
 * Removes the menu view from its root view once an animation ends and ignores start, repeat and
 * cancel. A cancelled animator still calls onAnimationEnd, so the removal happens then too.
 */
package com.melvitec.cinemark.activities

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

class MenuCuentaRemoveListener(
    private val rootView: ViewGroup,
    private val menuCuentaView: View
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: android.animation.Animator) {}
    override fun onAnimationRepeat(animation: android.animation.Animator) {}
    override fun onAnimationCancel(animation: android.animation.Animator) {}

    override fun onAnimationEnd(animation: android.animation.Animator) {
        rootView.removeView(menuCuentaView)
    }
}
