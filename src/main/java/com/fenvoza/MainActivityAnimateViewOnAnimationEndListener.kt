/*
 * Animator listener bound to MainActivity. When its animation starts, it either enables merge
 * paths and plays the Lottie animation with a MainActivityAnimateViewOnAnimationStartListener
 * chained on, or, under the MGP theme, shows the static MGP logo instead. When its own animation
 * ends it calls translateInRecyclerview. On the non-MGP path that method is also reached again
 * when the Lottie animation finishes.
 */
package com.fenvoza

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenvoza.customview.setVisible
import com.fenvoza.extensions.getSafeDrawable

class MainActivityAnimateViewOnAnimationEndListener(
    private val activity: MainActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.binding.lottieAnimationSupernytt.enableMergePathsForKitKatAndAbove(true)
        if (!activity.useMgpTheme) {
            activity.binding.lottieAnimationSupernytt.addAnimatorListener(
                MainActivityAnimateViewOnAnimationStartListener(
                    activity
                )
            )
            activity.binding.lottieAnimationSupernytt.playAnimation()
        } else {
            activity.binding.mgpJrLogo.setImageDrawable(activity.getSafeDrawable(R.drawable.mgp_jr_logo))
            activity.binding.mgpJrLogo.setVisible(true)
        }
    }


    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.translateInRecyclerview()
    }
}
