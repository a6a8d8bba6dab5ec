package com.fenvoza.customview.util

import android.os.SystemClock

class FrameRateCounter {
    private var lastFrameTime = 0L
    var totalFrameTime = 0L

    /**
     * Returns the elapsed seconds since the previous call, capped at 0.021.
     */
    fun timeStep(): Float {
        val time = SystemClock.uptimeMillis()
        // Compute time diffInMillis in seconds.
        val diffInMillis = time - lastFrameTime
        var dt = 0f
        // On the first call there is no previous frame, so dt stays 0.
        if (lastFrameTime > 0f) {
            dt = diffInMillis / 1000f
            totalFrameTime += diffInMillis
        }
        lastFrameTime = time
        // Cap the step. Effectively slows down simulation when frame rate drops.
        return Math.min(0.021f, dt)
    }
}
