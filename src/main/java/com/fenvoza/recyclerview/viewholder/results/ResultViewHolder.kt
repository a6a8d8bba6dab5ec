/*
 * Drives the vote bar shared by every result row type. The constructor looks up the bar's views
 * once. Subclasses' bind sets totalVotes and the bar colour. Later calls to updatePercentageView
 * move two guidelines to votes/totalVotes, animating from the last applied fraction, and update
 * the vote count and corner shape. clearListeners stops pending work when the row is discarded.
 */
package com.fenvoza.recyclerview.viewholder.results

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.fenvoza.R
import com.fenvoza.customview.dpToPx
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.util.ColorUtil

/*
   ResultViewHolder handles the percentage animation and coloring that are common across the result view holders.
 */

abstract class ResultViewHolder(private val customView: View, shouldUseMgpTheme: Boolean) : BaseViewHolder(customView, shouldUseMgpTheme) {

    /**
     * Last fraction applied to the guidelines, from 0 to 1. The next animation starts here, so the
     * bar moves on from where it currently stands instead of jumping.
     */
    private var guidelinePercentage: Float = 0f
    /**
     * Only the most recent animator is held; each animate call replaces it.
     */
    private var anim: ValueAnimator? = null
    private lateinit var guideline: Guideline
    private lateinit var percentageGuideline: Guideline
    private lateinit var numberOfVotes: TextView
    private lateinit var percentageView: View
    var votes: Long = 0
    /**
     * Used by setCornerRadius together with votes to decide whether the bar is full.
     */
    var totalVotes: Long = 0
    private lateinit var progress: ConstraintLayout

    private var valueEventListener: ValueEventListener? = null

    /**
     * The layout of every subclass must contain all five ids, since these lookups happen before
     * bind runs.
     */
    init {
        progress = customView.findViewById(R.id.number_of_votes)
        guideline = customView.findViewById(R.id.text_guideline)
        percentageGuideline = customView.findViewById(R.id.percent_guideline)
        numberOfVotes = customView.findViewById(R.id.number_of_votes_text)
        percentageView = customView.findViewById(R.id.percentage_view)
    }

    /**
     * The percentage view's background must be a LayerDrawable with a GradientDrawable layer
     * identified as backgroundColor; otherwise the casts throw.
     */
    fun setPercentageViewColor(alternative: Alternatives) {
        val alternativeColor = ColorUtil.getColorFromIndex(
            customView.context,
            alternative.indexInModel,
            shouldUseMgpTheme
        )
        val layerDrawable = percentageView.background as LayerDrawable
        val percentageBackground =
            layerDrawable.findDrawableByLayerId(R.id.backgroundColor) as GradientDrawable
        percentageBackground.setColor(alternativeColor)
        percentageView.background = layerDrawable

        // Under this theme the bar's parent (its track) is recoloured the same way to a fixed
        // colour, so it must have a matching layered background.
        if (shouldUseMgpTheme) {
            val parent = percentageView.parent as View
            val layerDrawableParent = parent.background as LayerDrawable
            val parentBackground =
                layerDrawableParent.findDrawableByLayerId(R.id.backgroundColor) as GradientDrawable
            parentBackground.setColor(
                ContextCompat.getColor(
                    customView.context,
                    R.color.mgp_percent_background_color
                )
            )
            parent.background = layerDrawableParent
        }
    }

    /*
        Update percentage view by calculating increment in guideline position
     */
    fun updatePercentageView(totalVotes: Long, votes: Long) {
        // Both counts are stored first because setCornerRadius reads the fields rather than the
        // arguments.
        this.totalVotes = totalVotes
        this.votes = votes

        // With no votes at all, the guidelines jump straight to zero without animating, and the
        // next animation starts from there.
        if (votes == 0L && totalVotes == 0L) {
            anim?.cancel()
            guidelinePercentage = 0f
            guideline.setGuidelinePercent(0f)
            percentageGuideline.setGuidelinePercent(0f)

            setTextAlignment(percentageView, numberOfVotes, progress)
        } else {

            // For example, 3 votes of 12 gives 0.25, so both guidelines animate from their current
            // fraction to a quarter of the width.
            val newGuidelinePercentage = votes / totalVotes.toFloat()
            if (!newGuidelinePercentage.isNaN()) {
                // Both paths start a new animation. A running one is cancelled first so that two
                // animators do not fight over the guidelines; the new one picks up from the
                // fraction the cancelled one reached.
                anim?.takeIf { it.isRunning }?.let {
                    anim?.cancel()
                    animate(newGuidelinePercentage)
                } ?: animate(newGuidelinePercentage)

            }
        }

        setCornerRadius()

        numberOfVotes.text = votes.toString()
    }

    /*
        Handle the guideline's animation for percentage
     */
    private fun animate(newGuidelinePercentage: Float) {
        // The start value is read before any updates, so an interrupted animation continues
        // smoothly from its last frame.
        anim =
            ValueAnimator.ofFloat(guidelinePercentage, newGuidelinePercentage)
        setAnimationProperties()
        anim?.start()
    }

    private fun setAnimationProperties() {
        anim?.interpolator = AccelerateDecelerateInterpolator()
        anim?.duration = 500
        // Each frame moves both guidelines together and re-runs the text alignment, so the vote
        // count keeps its position relative to the growing bar.
        anim?.addUpdateListener { valueAnimator ->
            guidelinePercentage = valueAnimator.animatedValue as Float
            guideline.setGuidelinePercent(guidelinePercentage)
            percentageGuideline.setGuidelinePercent(guidelinePercentage)

            setTextAlignment(percentageView, numberOfVotes, progress)
        }
    }

    /*
    Round the corners of the percentage view background; all corners when it fills the full width
     */

    private fun setCornerRadius() {
        // 4 dp converted to pixels for the current screen density.
        val cornerRadius = 4.dpToPx
        val viewBackground = percentageView.background
        if (viewBackground is LayerDrawable) {
            val backgroundColor = viewBackground.findDrawableByLayerId(R.id.backgroundColor)
            if (backgroundColor is GradientDrawable) {
                // set corner radius over rounded edge; the bar's target fraction decides, since
                // the animation toward it has only just started
                if (votes / totalVotes.toFloat() == 1.0f) {
                    backgroundColor.cornerRadius = cornerRadius
                } else {
                    // GradientDrawable takes x/y radius pairs in order top-left, top-right,
                    // bottom-right, bottom-left, so only the left corners are rounded and the
                    // bar's right edge stays square, for example at 0.25.
                    backgroundColor.cornerRadii =
                        floatArrayOf(cornerRadius, cornerRadius, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                }
            }
        }
    }

    /**
     * Detaches a stored database listener from the root reference, if one exists, and cancels the
     * animator so its update callbacks stop touching the row's views.
     */
    fun clearListeners() {
        valueEventListener?.let {
            val reference = FirebaseDatabase.getInstance().reference
            reference.removeEventListener(it)
        }
        anim?.cancel()
    }
}
