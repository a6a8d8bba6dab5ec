/*
 * Draws the text as a vertical stack of its space-separated words, each centred horizontally in
 * its own equal-height band of the drawable bounds. The alpha and the colour filter go to the
 * single paint used for every word.
 */
package com.fenvoza.customview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

class FallbackDrawable(val text: String, textColor: Int) : Drawable() {
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        color = textColor
        textSize = 50f
    }

    private val textBounds = Rect()

    override fun draw(canvas: Canvas) {
        val height = bounds.height()
        val width = bounds.width()
        val words = text.split(" ")
        // Each word gets an equal band of the height. For example, a height of 300 with three
        // words gives bands of 100 pixels.
        val sectionHeight = height / (words.size.takeIf { it > 0 } ?: 2)

        words.forEachIndexed { i, word ->
            textPaint.getTextBounds(word, 0, word.length, textBounds)
            val x = width / 2 - textBounds.exactCenterX()
            // Finds band i's vertical centre and subtracts the text's exact centre so the glyphs
            // sit centred there. For example, with a band of 100 and i = 1 the centre is 150.
            val y = sectionHeight * (i + 1) - sectionHeight / 2 - textBounds.exactCenterY()
            canvas.drawText(word, x, y, textPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.setColorFilter(colorFilter)
    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
