/*
 * Picks a colour from a resource colour array by index, wrapping indices that run past the array's
 * end, and can scale a colour's alpha.
 */
package com.fenvoza.util

import android.content.Context
import android.graphics.Color
import com.fenvoza.R

class ColorUtil
{
    companion object
    {
        fun getColorFromIndex(context : Context, index : Int, shouldUseMgpTheme: Boolean): Int
        {
            // The flag alone decides which of the two background palettes is read.
            val colorsResId = if (shouldUseMgpTheme) R.array.mgp_background_colors else R.array.backgrounds
            val colors = context.resources.getIntArray(colorsResId)
            return getColor(index, colors)
        }

        fun getIndicatorColorFromIndex(context : Context, index : Int): Int
        {
            val colors = context.resources.getIntArray(R.array.indicators)
            return getColor(index, colors)
        }

        fun getColor(index: Int, colorArray: IntArray): Int
        {
            val totalColor = colorArray.size
            val row = if (totalColor == 0) 1 else index / totalColor
            // Subtracts whole array lengths to wrap the index: with 5 colours, index 12 gives row
            // 2 and newIndex 12 - 10 = 2.
            val newIndex = if (index < colorArray.size) index else index - (totalColor * row)
            return colorArray[newIndex]
        }

        fun adjustAlpha(color: Int, factor: Float): Int
        {
            // Only the alpha channel is scaled: a factor of 0.5 turns alpha 255 into 128 after
            // rounding.
            val alpha = Math.round(Color.alpha(color) * factor)
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            return Color.argb(alpha, red, green, blue)
        }
    }


}
