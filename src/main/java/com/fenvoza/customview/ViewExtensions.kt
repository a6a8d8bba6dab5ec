/*
 * Small View helpers: run code once after the next layout pass, fire a callback after a
 * five-second press, switch visibility between VISIBLE and GONE, and convert dp to pixels using
 * the system display density.
 */
package com.fenvoza.customview

import android.content.res.Resources
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs f on the first global layout after the call, then unregisters so later layouts do not run
 * it again.
 */
inline fun View.waitForLayout(crossinline f: () -> Unit) = with(viewTreeObserver)
{
    addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout()
        {
            f()
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

fun View.setOnVeryLongClickListener(listener: () -> Unit)
{
    this.setOnTouchListener(object : View.OnTouchListener {
        val longClickDuration = 5000L
        // Handler() binds to the looper of the thread that installs the listener, so the delayed
        // callback runs on that thread.
        val handler = Handler()

        override fun onTouch(v: View?, event: MotionEvent?): Boolean
        {
            when {
                event?.action == MotionEvent.ACTION_DOWN -> {
                    handler.postDelayed({
                        listener()
                    }, longClickDuration)
                }
                // A parent that takes over the gesture sends a cancel instead of an up.
                event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL -> {
                    handler.removeCallbacksAndMessages(null)
                }
            }

            // Returning true consumes every touch, so the view's ordinary click and long-click
            // listeners do not fire.
            return true
        }
    })
}

fun View.setVisible(visible: Boolean)
{
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setViewsVisible(vararg views: View)
{
    for (view in views) view.setVisible(true)
}

fun setViewsGone(vararg views: View)
{
    for (view in views) view.setVisible(false)
}

/**
 * Scales by densityDpi / 160, so at 480 dpi 10 dp becomes 30 px.
 */
val Int.dpToPx: Float get() = (this * (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
val Float.dpToPx: Float get() = (this * (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
