/*
 * Slides the outgoing row left by its own width while the incoming row slides in from its right
 * edge, both over 600 ms in one AnimatorSet. Add, remove and move requests are reported finished
 * straight away. The single animatorSet field holds only the set from the latest animateChange
 * call, and isRunning and endAnimations act on that set alone.
 */
package com.fenvoza.recyclerview.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Only change animations are run here. Adds, removes and moves are reported finished at once
 * without starting anything, so this class never animates them.
 */
class SlideInRightSlideOutLeftAnimator : SimpleItemAnimator() {

    /**
     * Overwritten by each animateChange call, so an earlier set that is still running can no
     * longer be reached here.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Nothing is queued, because animateChange starts its set immediately.
     */
    override fun runPendingAnimations() {
        /* no-op */
    }

    /**
     * The holder is already reported finished, so returning false asks for no later
     * runPendingAnimations work.
     */
    override fun animateRemove(viewHolder: RecyclerView.ViewHolder): Boolean {
        dispatchRemoveFinished(viewHolder)
        return false
    }

    override fun animateAdd(viewHolder: RecyclerView.ViewHolder): Boolean {
        dispatchAddFinished(viewHolder)
        return false
    }

    override fun animateMove(
        viewHolder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int,
    ): Boolean {
        dispatchMoveFinished(viewHolder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int,
    ): Boolean {
        // Example: with a 1080-pixel-wide row, the old view moves translationX from 0 to -1080
        // while the new one moves from 1080 to 0, side by side.
        animatorSet = AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    oldHolder.itemView,
                    "translationX",
                    0f,
                    -oldHolder.itemView.width.toFloat()
                ).setDuration(600L)
            )
                .with(
                    ObjectAnimator.ofFloat(
                        newHolder.itemView,
                        "translationX",
                        newHolder.itemView.width.toFloat(),
                        0f
                    ).setDuration(600L)
                )
            // Ended or cancelled, both rows are handed back, the old one moved back into place.
            addListener(object : AnimatorListenerAdapter() {
                // Resetting translationX keeps a reused old view from staying off-screen. The flag
                // is true for the old holder and false for the new one.
                override fun onAnimationEnd(animation: Animator) {
                    oldHolder.itemView.translationX = 0f
                    dispatchChangeFinished(oldHolder, true)
                    dispatchChangeFinished(newHolder, false)
                }
            })
        }
        animatorSet?.start()
        return false
    }

    override fun isRunning(): Boolean {
        // Reports only the latest set, and false before any change has been animated.
        return animatorSet?.isRunning ?: false
    }

    override fun endAnimation(viewHolder: RecyclerView.ViewHolder) {
        // no-op
    }

    /**
     * end() jumps the set to its final values and fires onAnimationEnd, so both holders are still
     * reported finished.
     */
    override fun endAnimations() {
        animatorSet?.end()
    }
}
