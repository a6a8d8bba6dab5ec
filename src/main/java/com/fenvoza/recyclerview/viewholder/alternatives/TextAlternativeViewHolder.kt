/*
 * Binds one text answer. It shows the alternative's text in a colour chosen by its index and
 * passed through `ensureReadability`. It also gives the whole row a rounded background and makes
 * the whole row clickable to vote with the question id and alternative id.
 */
package com.fenvoza.recyclerview.viewholder.alternatives

import android.content.Context
import android.view.View
import android.widget.TextView

import com.fenvoza.R
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.util.ColorUtil

class TextAlternativeViewHolder(private val customView: View, shouldUseMgpTheme: Boolean) :
    BaseViewHolder(customView, shouldUseMgpTheme) {
    private lateinit var textView: TextView

    fun bind(
        alternative: Alternatives,
        context: Context,
        questionId: String,
        vote: (questionId: String, alternativeId: String) -> Unit
    ) {
        textView = customView.findViewById(R.id.alternative_text)

        textView.text = alternative.text

        val color = ensureReadability(
            ColorUtil.getColorFromIndex(customView.context, alternative.indexInModel, shouldUseMgpTheme), customView.context)

        textView.setTextColor(color)

        // The background and the click listener go on `customView`, the whole row, not just the
        // text view.
        setBackgroundColor(alternative, context, customView, R.drawable.rounded_colorized_corner)

        customView.setOnClickListener {
            vote(questionId, alternative.id)
        }
    }
}
