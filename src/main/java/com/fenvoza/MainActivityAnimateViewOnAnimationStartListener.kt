/*
 * Chained onto the Lottie animation by the end listener; once that animation finishes, it calls
 * translateInRecyclerview on the activity.
 */
package com.fenvoza

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class MainActivityAnimateViewOnAnimationStartListener(private val activity: MainActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.translateInRecyclerview()
    }
}
