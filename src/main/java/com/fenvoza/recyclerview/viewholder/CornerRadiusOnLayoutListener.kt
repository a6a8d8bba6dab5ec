/*
 * After the next layout, sets the drawable's corner radius to half the view's height and then
 * unregisters itself. For example, a 48-pixel-tall view gets a radius of 24.
 */
package com.fenvoza.recyclerview.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver

class CornerRadiusOnLayoutListener(
    private val layoutView: View,
    private val innerDrawable: GradientDrawable,
    private val view: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        innerDrawable.cornerRadius = view.height / 2.0f
        layoutView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
