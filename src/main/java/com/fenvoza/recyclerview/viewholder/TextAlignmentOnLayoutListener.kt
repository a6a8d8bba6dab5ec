/*
 * On the first layout after registration, compares the bar's measured width with the vote count
 * text's and rewrites the count's constraints in the root. A bar narrower than the text pins the
 * count to the parent's left edge. Otherwise the count sits left of and below R.id.indicator.
 */
package com.fenvoza.recyclerview.viewholder

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.fenvoza.R

class TextAlignmentOnLayoutListener(
    private val layoutView: View,
    private val countBar: View,
    private val numberOfVotes: TextView,
    private val constraintSet: ConstraintSet,
    private val presentationRoot: ConstraintLayout,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Example: a 40-pixel bar with 60-pixel text takes the first branch, and equal widths take
        // the second.
        if (countBar.measuredWidth < numberOfVotes.measuredWidth) {
            // Each branch clones the root's current constraints, so only the anchors touched here
            // change. The opposite horizontal anchor is cleared first so the two sides do not
            // compete.
            constraintSet.clone(presentationRoot)
            constraintSet.clear(numberOfVotes.id, ConstraintSet.RIGHT)
            constraintSet.connect(
                numberOfVotes.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.applyTo(presentationRoot)
        } else {
            constraintSet.clone(presentationRoot)
            constraintSet.clear(numberOfVotes.id, ConstraintSet.LEFT)
            constraintSet.connect(
                numberOfVotes.id,
                ConstraintSet.RIGHT,
                R.id.indicator,
                ConstraintSet.LEFT,
                0
            )
            constraintSet.connect(
                numberOfVotes.id,
                ConstraintSet.TOP,
                R.id.indicator,
                ConstraintSet.BOTTOM,
                0
            )

            constraintSet.applyTo(presentationRoot)
        }
        // Removed after one pass, so later layout changes do not run the alignment again.
        layoutView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
