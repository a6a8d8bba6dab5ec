/*
 * Draws a centered horizontal row of rounded cards, one for each of totalVotes. The first
 * currentVote cards use the unvoted paint and sit lowered by the animation offset; the last of
 * them uses the animation paint instead and is lowered only by voteAnimationPercentage of that
 * offset. The remaining cards use the voted paint at the top. Colors come from XML attributes in
 * init and can be changed later through setters, which keep the paints in sync and redraw; only
 * totalVotes changes the measured width.
 */
package com.fenvoza.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvoza.R

class VotesRemainingView(context: Context, attrs: AttributeSet?) : View(context, attrs)
{
    /**
     * Changing the vote count only redraws, because the measured size depends on totalVotes and
     * not on this value.
     */
    var currentVote: Int = 0
        set(value)
        {
            field = value
            invalidate()
        }
    var totalVotes: Int = 0
        set(value)
        {
            field = value
            // The measured width follows the number of cards.
            requestLayout()
            invalidate()
        }
    var cardUnvotedColor: Int = 0
        set(value)
        {
            field = value
            unvotedPaint.color = value
            // When setting an unvoted color also set the animation color
            cardUnvoteAnimationColor = value
            invalidate()
        }
    /**
     * No invalidate here; setting cardUnvotedColor afterwards overwrites this value, so set the
     * animation color last.
     */
    var cardUnvoteAnimationColor: Int = 0
        set(value)
        {
            field = value
            voteAnimationPaint.color = value
        }
    var cardVotedColor: Int = 0
        set(value)
        {
            field = value
            votedPaint.color = value
            invalidate()
        }
    /**
     * Fraction of defaultCardAnimationOffset by which the card at index currentVote - 1 is
     * lowered; with an 8 px offset, 0.5 puts its top at 4 px.
     */
    var voteAnimationPercentage: Float = 0f
        set(value)
        {
            field = value
            invalidate()
        }
    private val defaultCardWidth = resources.getDimensionPixelSize(R.dimen.vote_remaining_card_width)
    private val defaultCardHeight = resources.getDimensionPixelSize(R.dimen.vote_remaining_card_height)
    private val defaultCardSpacing = resources.getDimensionPixelSize(R.dimen.vote_remaining_card_spacing)
    private val defaultCardAnimationOffset = resources.getDimensionPixelSize(R.dimen.vote_remaining_voted_offset).toFloat()
    private val cardBorderRadius = resources.getDimensionPixelSize(R.dimen.vote_remaining_border_radius)
    private val unvotedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val votedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val voteAnimationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val cardRect = RectF()

    /**
     * Must stay below the paint fields, since the color setters write into those paints; the typed
     * array is recycled even if reading a color throws.
     */
    init
    {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VotesRemainingView,
            0, 0
        ).apply {
            try {
                cardUnvotedColor = getColor(R.styleable.VotesRemainingView_cardUnvotedColor, ContextCompat.getColor(context, R.color.vote_remaining_card_remaining))
                cardVotedColor = getColor(R.styleable.VotesRemainingView_cardVotedColor, ContextCompat.getColor(context, R.color.vote_remaining_card_voted))
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val specWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val specHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // The whole row of cards, as onDraw lays it out; at least one card wide.
        val rowWidth = maxOf(defaultCardWidth * totalVotes + defaultCardSpacing * (totalVotes - 1), defaultCardWidth)
        setMeasuredDimension(
            when (specWidthMode) {
                MeasureSpec.EXACTLY -> width
                MeasureSpec.AT_MOST -> minOf(rowWidth, width)
                MeasureSpec.UNSPECIFIED -> rowWidth
                else -> rowWidth
            },
            when (specHeightMode) {
                MeasureSpec.EXACTLY -> height
                // Height ignores the AT_MOST limit and reserves the card height plus twice the
                // offset.
                MeasureSpec.AT_MOST -> defaultCardHeight + (defaultCardAnimationOffset.toInt() * 2)
                MeasureSpec.UNSPECIFIED -> defaultCardHeight + (defaultCardAnimationOffset.toInt() * 2)
                else -> defaultCardHeight + (defaultCardAnimationOffset.toInt() * 2)
            }
        )
    }

    override fun onDraw(canvas: Canvas)
    {
        // Centers the row in the canvas: with 20 px cards and 10 px spacing, an 80 px row in a 100
        // px canvas starts at 10, and card 2 then spans 70 to 90.
        val startXLeft: Float = (canvas.width - (defaultCardWidth * totalVotes + defaultCardSpacing * (totalVotes - 1))) / 2.0f
        for (i in 0 until currentVote) {
            val animPct = if (i == currentVote - 1) voteAnimationPercentage else 1.0f
            cardRect.set(startXLeft + (defaultCardWidth + defaultCardSpacing) * i, defaultCardAnimationOffset * animPct, startXLeft + (defaultCardWidth + defaultCardSpacing) * i + defaultCardWidth, defaultCardHeight + defaultCardAnimationOffset * animPct)
            canvas.drawRoundRect(cardRect, cardBorderRadius.toFloat(), cardBorderRadius.toFloat(), if (i == currentVote - 1) voteAnimationPaint else unvotedPaint)
        }
        // Cards from currentVote up to totalVotes are drawn unshifted at y 0 with the voted paint.
        for (i in currentVote until totalVotes) {
            cardRect.set(startXLeft + (defaultCardWidth + defaultCardSpacing) * i, 0.0f, startXLeft + (defaultCardWidth + defaultCardSpacing) * i + defaultCardWidth, defaultCardHeight.toFloat())
            canvas.drawRoundRect(cardRect, cardBorderRadius.toFloat(), cardBorderRadius.toFloat(), votedPaint)
        }
    }
}
