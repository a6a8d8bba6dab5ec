/*
 * Supplies the star-screen background drawable and picks a random color from a resource array;
 * both helpers are stateless companion functions that only read resources from the given context.
 */
package com.fenvoza.customview.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.fenvoza.R

class StarbackgroundUtil {
    companion object {
        fun generateBackground(context: Context): Drawable {
            val gradientDrawable = AppCompatResources.getDrawable(
                context, R.drawable.mgp_star_background_gradient
            )
            if (gradientDrawable != null) {
                return gradientDrawable
            }

            val startGradientColor = ContextCompat.getColor(context, R.color.mgp_start_gradient)
            val endGradientColor = ContextCompat.getColor(context, R.color.mgp_end_gradient)
            // Used only when the gradient drawable resource can't be loaded; the end color is
            // listed first, so it sits at the top.
            return GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(endGradientColor, startGradientColor)
            )
        }

        fun getRandomMgpColor(context: Context): Int {
            // Throws if the array is empty, since random() on an empty range fails.
            return context.resources.getIntArray(R.array.mgp_colors).run { get(indices.random()) }
        }
    }
}
