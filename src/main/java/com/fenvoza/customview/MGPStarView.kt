/*
 * Animated star field that fills its view. The stars are created once at construction, spread over
 * four quadrants, each with a random colour and a random value from fadeMin..fadeMax, and a
 * generated background is set. Each onDraw paints every star as stacked glow circles plus a small
 * core dot, then moves each star's fade one step up or down. It then calls invalidate, so drawing
 * repeats every frame. Star state is changed during drawing, so the animation advances once per
 * frame drawn.
 */
package com.fenvoza.customview

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.fenvoza.customview.util.StarbackgroundUtil
import com.fenvoza.util.ColorUtil
import com.fenvoza.util.ScreenSizeUtil

class MGPStarView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private val paint = Paint()
    private val alphaPaint = Paint()
    private var stars = emptyArray<Star>()
    /**
     * Bounds of the random value given to each new star, on the 0..255 scale that onDraw divides
     * fade by.
     */
    private val fadeMax = 140
    private val fadeMin = 20
    /**
     * Starts at the system display size because generateStars runs from init, before any measure
     * pass, and places stars within these values.
     */
    private var parentWidth = Resources.getSystem().displayMetrics.widthPixels
    private var parentHeight = Resources.getSystem().displayMetrics.heightPixels

    init {
        generateStars(context)
    }

    /**
     * Updates the stored size, but stars keep the positions chosen at construction.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(parentWidth, parentHeight)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        parentWidth = w
        parentHeight = h
    }

    private fun generateStars(context: Context) {
        // With 32 stars the quadrant size is 8, so indices 0..8 (9 stars) go top-left, 9..16
        // top-right, 17..24 bottom-left and 25..31 (7 stars) bottom-right. With 48 stars the split
        // is 13, 12, 12 and 11.
        val numStars = if (ScreenSizeUtil.isTablet(context)) 48 else 32
        val quadrantStarQuantity = numStars / 4
        // Spread the stars over the four quadrants of the view
        stars = Array(numStars) {
            when (it) {
                in 0..quadrantStarQuantity -> {
                    Star(
                        (0..parentWidth / 2).random(),
                        (0..parentHeight / 2).random(),
                        StarbackgroundUtil.getRandomMgpColor(context),
                        (fadeMin..fadeMax).random(),
                        true
                    )
                }
                in quadrantStarQuantity + 1..quadrantStarQuantity * 2 -> {
                    Star(
                        (parentWidth / 2..parentWidth).random(),
                        (0..parentHeight / 2).random(),
                        StarbackgroundUtil.getRandomMgpColor(context),
                        (fadeMin..fadeMax).random(),
                        true
                    )
                }
                in quadrantStarQuantity * 2 + 1..quadrantStarQuantity * 3 -> {
                    Star(
                        (0..parentWidth / 2).random(),
                        (parentHeight / 2..parentHeight).random(),
                        StarbackgroundUtil.getRandomMgpColor(context),
                        (fadeMin..fadeMax).random(),
                        true
                    )
                }
                else -> {
                    Star(
                        (parentWidth / 2..parentWidth).random(),
                        (parentHeight / 2..parentHeight).random(),
                        StarbackgroundUtil.getRandomMgpColor(context),
                        (fadeMin..fadeMax).random(),
                        true
                    )
                }
            }

        }
        // The background comes from StarbackgroundUtil each time stars are generated.
        setBackground(StarbackgroundUtil.generateBackground(context))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        stars.forEach { star ->
            val colorWithFade = ColorUtil.adjustAlpha(star.color, star.fade.toFloat() / 255)
            paint.color = colorWithFade
            alphaPaint.color = colorWithFade
            // The glow shader runs from 10% alpha at the star's centre to 5% at glowRadius, and
            // CLAMP keeps 5% beyond that radius.
            val gradientColor = ColorUtil.adjustAlpha(star.color, 0.05f)
            val gradient = RadialGradient(
                star.posX.toFloat(),
                star.posY.toFloat(),
                star.glowRadius.dpToPx,
                ColorUtil.adjustAlpha(star.color, 0.1f),
                gradientColor,
                Shader.TileMode.CLAMP
            )
            alphaPaint.shader = gradient
            // Radius in dp of the core dot, converted through dpToPx when drawn.
            val radius = if (ScreenSizeUtil.isTablet(context)) 2f else 1.5f
            canvas?.drawCircle(
                star.posX.toFloat(),
                star.posY.toFloat(),
                star.glowRadius.dpToPx,
                alphaPaint
            )
            // The outer rings use a fixed low alpha. Setting alphaPaint.color for the next star
            // resets its alpha, so this does not carry over.
            alphaPaint.alpha = 30
            canvas?.drawCircle(
                star.posX.toFloat(),
                star.posY.toFloat(),
                star.glowRadius.dpToPx * 1.2f,
                alphaPaint
            )
            canvas?.drawCircle(
                star.posX.toFloat(),
                star.posY.toFloat(),
                star.glowRadius.dpToPx * 1.3f,
                alphaPaint
            )
            canvas?.drawCircle(
                star.posX.toFloat(),
                star.posY.toFloat(),
                star.glowRadius.dpToPx * 2.3f,
                alphaPaint
            )
            canvas?.drawCircle(
                star.posX.toFloat(),
                star.posY.toFloat(),
                star.glowRadius.dpToPx * 3.5f,
                alphaPaint
            )
            // A star blinks while its fade is within 5 steps above one of its blink points
            val blinkPoint = star.blinkAt.find { it <= star.fade && it + 5 > star.fade }
            // A blinking star's core is drawn at half its fade. For example, a blink point of 60
            // and a fade of 62 give alpha 31. The paint's alpha is restored by the colour
            // assignment on the next star.
            if (blinkPoint != null) {
                paint.alpha = star.fade / 2
                canvas?.drawCircle(
                    star.posX.toFloat(),
                    star.posY.toFloat(),
                    radius.dpToPx,
                    paint
                )
            } else {
                canvas?.drawCircle(
                    star.posX.toFloat(),
                    star.posY.toFloat(),
                    radius.dpToPx,
                    paint
                )
            }
            // The fade bounces between lowFade and highFade, reversing direction on an exact
            // match. A step of one guarantees equality is reached while moving toward a limit.
            when (star.fade) {
                star.highFade -> {
                    star.fadeIn = false
                    star.fade--
                }
                star.lowFade -> {
                    star.fadeIn = true
                    star.fade++
                }
                else -> {
                    if (star.fadeIn) {
                        star.fade++
                    } else {
                        star.fade--
                    }
                }
            }
        }
        // Invalidating from onDraw schedules another frame, which keeps the twinkle running
        // continuously.
        invalidate()
    }
}
