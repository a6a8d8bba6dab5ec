/*
 * RecyclerView decoration that paints a page-progress header over a paged interaction list. On
 * each draw it takes the first visible item. Only for an interaction or results page, it fills a
 * bar of status-bar height plus indicator height and draws either a row of dots (up to
 * maxIndicators interaction items) or an "n av m" counter. The first item's left offset gives a
 * scroll progress. That progress slides a highlight dot toward the next dot, and moves the whole
 * header off with the page when the next page is a notification, end or restart screen. Answers
 * stored under "answer_cache" decide where the sliding dot appears.
 */
package com.fenvoza.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvoza.R
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.recyclerview.adapter.InteractionRecyclerAdapter
import com.fenvoza.recyclerview.viewholder.EndScreenHolder
import com.fenvoza.recyclerview.viewholder.NotificationScreenHolder
import com.fenvoza.recyclerview.viewholder.RestartScreenHolder
import com.fenvoza.recyclerview.viewholder.alternatives.InteractionViewHolder
import com.fenvoza.recyclerview.viewholder.results.ResultsViewHolder
import com.fenvoza.util.ColorUtil

class PageIndicator(
    compatActivity: AppCompatActivity,
    private val mgpThemeEnabled: Boolean,
    private val statusBarHeight: Int
) :
    RecyclerView.ItemDecoration() {

    private val resources = compatActivity.resources

    private var gapBetweenCircles = resources.getDimension(R.dimen.gap_between_indicators)
    private var indicatorHeight = resources.getDimension(R.dimen.indicator_height)
    private val interpolator = LinearInterpolator()
    private var interactionIndicatorRadius = resources.getDimension(R.dimen.interaction_indicator_radius)

    /**
     * Recomputed on every onDrawOver, then read by drawTextIndicator and passed to
     * drawDotIndicators.
     */
    private var activePosition = -1
    /**
     * Above this many interaction items the dots are replaced by a text counter.
     */
    private val maxIndicators = 10
    /**
     * Page colours, picked by position through ColorUtil.getColor.
     */
    private var colorArray = compatActivity.resources.getIntArray(R.array.indicators)

    private var textPaint = Paint().apply {
        color = ContextCompat.getColor(compatActivity, R.color.interaction_item_dark_text)
    }
    private val paint = Paint()

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter as InteractionRecyclerAdapter
        // Only InteractionViewModel snapshots count as pages with a dot, so other entries in the
        // list add no dot.
        val itemCount = adapter.interactionSnapshots.filterIsInstance(
            InteractionViewModel::class.java
        ).size
        val lm = parent.layoutManager as LinearLayoutManager
        activePosition = lm.findFirstVisibleItemPosition()
        // NO_POSITION means nothing is laid out, so nothing is drawn.
        if (activePosition == RecyclerView.NO_POSITION) return
        val firstItemView = lm.findViewByPosition(activePosition)
        val firstItemLeft = firstItemView!!.left
        val firstItemWidth = firstItemView.width
        val indicatorsPathWidth = gapBetweenCircles * itemCount - 1

        if (parent.findViewHolderForAdapterPosition(activePosition) is InteractionViewHolder
            || parent.findViewHolderForAdapterPosition(activePosition) is ResultsViewHolder
        ) {
            drawIndicators(
                firstItemWidth,
                indicatorsPathWidth,
                parent,
                firstItemLeft,
                c,
                itemCount
            )
        }
    }

    private fun drawIndicators(
        firstItemWidth: Int,
        indicatorPathWidth: Float,
        parent: RecyclerView,
        firstItemLeft: Int,
        c: Canvas,
        itemCount: Int
    ) {
        // Centres the dot row on the item: half the width minus half the path, plus half a gap so
        // the first dot sits mid-slot. For example, width 1000, gap 40 and 5 items give a path of
        // 199 and a start of 420.5.
        val indicatorXStartPos = firstItemWidth / 2 - indicatorPathWidth / 2 + gapBetweenCircles / 2

        // Top of the dot area inside the band below the status bar. Callers add the radius to get
        // the dots' vertical centre.
        val indicatorStartY =
            indicatorHeight / 2 - interactionIndicatorRadius + statusBarHeight

        val indicatorBgColor = ContextCompat.getColor(
            parent.context,
            if (mgpThemeEnabled) R.color.mgp_indiator_color else R.color.indicator_color
        )
        val backgroundPaint = Paint().also {
            it.color = indicatorBgColor
            it.isAntiAlias = true
        }

        // The left edge goes from 0 to -width as the page scrolls out, so progress runs from 0 to
        // 1. For example, left -250 with width 1000 gives 0.25. LinearInterpolator returns its
        // input unchanged.
        val progress = interpolator.getInterpolation(firstItemLeft * -1 / firstItemWidth.toFloat())
        // Before a notification, end or restart page, the header is shifted left by width ×
        // progress so it leaves with the current page.
        if (parent.findViewHolderForAdapterPosition(activePosition + 1) is NotificationScreenHolder
            || parent.findViewHolderForAdapterPosition(activePosition + 1) is EndScreenHolder
            || parent.findViewHolderForAdapterPosition(activePosition + 1) is RestartScreenHolder
        ) {
            val horizontalFade = firstItemWidth * progress
            c.drawRect(
                0f - horizontalFade,
                0f,
                firstItemWidth - horizontalFade,
                statusBarHeight + indicatorHeight,
                backgroundPaint
            )

            if (itemCount <= maxIndicators) {
                drawDotIndicators(
                    c,
                    indicatorXStartPos - horizontalFade,
                    indicatorStartY + interactionIndicatorRadius,
                    itemCount,
                    activePosition,
                    parent,
                    progress
                )
            } else {
                drawTextIndicator(
                    parent,
                    itemCount,
                    c,
                    firstItemWidth - (firstItemWidth * 2 * progress).toInt(),
                    indicatorStartY
                )
            }
        } else {
            // Otherwise the header stays fixed while the dots alone animate.
            c.drawRect(
                0f,
                0f,
                firstItemWidth.toFloat(),
                statusBarHeight + indicatorHeight,
                backgroundPaint
            )

            if (itemCount <= maxIndicators) {
                drawDotIndicators(
                    c,
                    indicatorXStartPos,
                    indicatorStartY + interactionIndicatorRadius,
                    itemCount,
                    activePosition,
                    parent,
                    progress
                )
            } else {
                drawTextIndicator(parent, itemCount, c, firstItemWidth, indicatorStartY)
            }
        }
    }

    private fun drawTextIndicator(
        parent: RecyclerView,
        itemCount: Int,
        c: Canvas,
        firstItemWidth: Int,
        indicatorStartY: Float
    ) {
        // The text paint is configured on every call. The bitmask clears only the underline flag,
        // and the font is fetched through ResourcesCompat each time.
        textPaint.apply {
            textSize = parent.context.resources.getDimension(R.dimen.text_size_interaction)
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            flags = flags and Paint.UNDERLINE_TEXT_FLAG.inv()
            typeface = ResourcesCompat.getFont(
                parent.context,
                R.font.lft_etica_nrk_super
            )
        }

        val bounds = Rect()
        // Shows the 1-based first visible position against the interaction count.
        val text =
            "${(activePosition + 1)} av ${itemCount}"
        textPaint.getTextBounds(
            text,
            0,
            text.length,
            bounds
        )
        // The baseline is half the text's bound height below indicatorStartY.
        c.drawText(
            text,
            firstItemWidth / 2f,
            indicatorStartY + (bounds.height() / 2),
            textPaint
        )
    }


    private fun drawDotIndicators(
        c: Canvas,
        indicatorXStartPos: Float,
        indicatorStartY: Float,
        itemCount: Int,
        activePosition: Int,
        recyclerView: RecyclerView,
        progress: Float
    ) {
        paint.isAntiAlias = true
        val adapter = recyclerView.adapter as InteractionRecyclerAdapter
        var itemXLeft = indicatorXStartPos
        val indicatorIdleBackground = ContextCompat.getColor(
            recyclerView.context,
            if (mgpThemeEnabled) R.color.mgp_indicator_dot_background else R.color.indicator_dot_background
        )

        for (i in 0 until itemCount) {
            // A page counts as answered when "answer_cache" holds a non-empty string under its
            // snapshot id. A missing key returns "" and counts as unanswered.
            val checkedCurrent = if (adapter.interactionSnapshots.isNotEmpty()) {
                (recyclerView.context.getSharedPreferences(
                    "answer_cache",
                    Context.MODE_PRIVATE
                ).getString(
                    adapter.interactionSnapshots[i].id,
                    ""
                )!!
                        ).isNotEmpty()
            } else {
                false
            }
            // Same check for the previous page; the first page has none and gets false.
            val checkedPrev =
                if (adapter.interactionSnapshots.isNotEmpty() && i != 0) recyclerView.context.getSharedPreferences(
                    "answer_cache",
                    Context.MODE_PRIVATE
                ).getString(
                    adapter.interactionSnapshots[i - 1].id,
                    ""
                )!!.isNotEmpty() else false
            val bg = if (mgpThemeEnabled) ContextCompat.getColor(recyclerView.context, R.color.mgp_indicator_color_selected) else ColorUtil.getColor(activePosition, colorArray)
            // The active dot is filled only when scrolling has settled at progress exactly 0.
            // During a scroll every dot is idle-coloured and the moving dot below marks progress.
            if (activePosition == i && progress == 0f) {
                paint.color = bg
                c.drawCircle(
                    itemXLeft, indicatorStartY,
                    interactionIndicatorRadius,
                    paint
                )
            } else {
                paint.color = indicatorIdleBackground
                c.drawCircle(
                    itemXLeft, indicatorStartY,
                    interactionIndicatorRadius, paint
                )
            }
            // Centres of the current and next dots, independent of i.
            val activeItemXLeft =
                indicatorXStartPos + activePosition * gapBetweenCircles
            val nextItemXLeft =
                indicatorXStartPos + (activePosition + 1) * gapBetweenCircles
            // The sliding dot is drawn only while scrolling and not on the last page. The check
            // depends on i, and every i that passes draws it at the same spot.
            if (activePosition + 1 != itemCount && progress > 0 && !checkedCurrent && (i == 0 || i == itemCount - 1 || !checkedPrev)) {
                // The colour switches from the current page's to the next page's at the halfway
                // point. For example, progress 0.4 uses activePosition and 0.6 uses activePosition
                // + 1.
                val color = if (mgpThemeEnabled) ContextCompat.getColor(recyclerView.context, R.color.mgp_indicator_color_selected) else ColorUtil.getColor(if (progress < 0.5) activePosition else activePosition + 1, colorArray)
                paint.color = color
                // Moves the dot by gap × progress from the active dot, capped at the next dot. For
                // example, 420.5 + 40 × 0.25 gives 430.5.
                var itemXLeftNext = activeItemXLeft + gapBetweenCircles * progress
                if (itemXLeftNext <= nextItemXLeft) itemXLeftNext =
                    activeItemXLeft + gapBetweenCircles * progress
                else itemXLeftNext = nextItemXLeft
                c.drawCircle(
                    itemXLeftNext, indicatorStartY, interactionIndicatorRadius,
                    paint
                )
            }
            // Steps to the next dot's slot.
            itemXLeft += gapBetweenCircles
        }
    }
}
