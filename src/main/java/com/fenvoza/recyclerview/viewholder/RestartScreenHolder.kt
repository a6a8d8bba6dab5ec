/*
 * Shows a prompt row with two buttons: approving calls `reloadItems`, declining calls `removeItem`
 * with this row's adapter position. `bind` looks up both text views, colours them through
 * `setColors` and then attaches the click listeners. That order matters because `setColors` reads
 * the lateinit fields. Each button gets its own copy of a layered rounded drawable. The layer's
 * inner fill is set to a fixed colour, and the text colour is `ensureReadability` of that same
 * colour.
 */
package com.fenvoza.recyclerview.viewholder

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.fenvoza.R

class RestartScreenHolder(private val customView: View, shouldUseMgpTheme: Boolean) :
    BaseViewHolder(customView, shouldUseMgpTheme) {
    private lateinit var approveNewQuestions: AppCompatTextView
    private lateinit var declineNewQuestions: AppCompatTextView

    fun bind(
        removeItem: (position: Int) -> Unit,
        reloadItems: () -> Unit
    ) {
        // The views are looked up again on every bind. They must be assigned before `setColors`
        // runs, or reading the lateinit fields throws.
        approveNewQuestions = customView.findViewById(R.id.approve_new_questions)
        declineNewQuestions = customView.findViewById(R.id.decline_new_questions)
        setColors()
        approveNewQuestions.setOnClickListener {
            reloadItems()
        }
        declineNewQuestions.setOnClickListener {
            // The position is read when the click happens, not at bind time, so it reflects any
            // moves since binding. It can be `NO_POSITION` (-1) if the holder is no longer bound.
            removeItem(absoluteAdapterPosition)
        }
    }


    private fun setColors() {
        // The drawable is loaded and mutated twice so each button gets its own state to recolour.
        val approveDrawable =
            ContextCompat.getDrawable(
                customView.context,
                R.drawable.rounded_colorized_corner
            )?.mutate() as LayerDrawable
        val declineDrawable =
            ContextCompat.getDrawable(
                customView.context,
                R.drawable.rounded_colorized_corner
            )?.mutate() as LayerDrawable

        // Both casts require the drawable to contain a layer with id `inner_color` that is a
        // `GradientDrawable`. Otherwise the cast throws.
        val approveInnerColor = approveDrawable.findDrawableByLayerId(R.id.inner_color) as GradientDrawable
        val declineInnerColor = declineDrawable.findDrawableByLayerId(R.id.inner_color) as GradientDrawable

        val approveBorderColor = ContextCompat.getColor(customView.context, R.color.turquoise_blue)
        val declineBorderColor = ContextCompat.getColor(customView.context, R.color.yellow)

        approveNewQuestions.setTextColor(ensureReadability(approveBorderColor, customView.context))
        declineNewQuestions.setTextColor(ensureReadability(declineBorderColor, customView.context))


        // The colour named as a border colour is what fills the inner layer. The same value was
        // used above to derive the text colour.
        approveInnerColor.setColor(approveBorderColor)
        approveNewQuestions.background = approveDrawable

        declineInnerColor.setColor(declineBorderColor)
        declineNewQuestions.background = declineDrawable
    }


}
