/*
 * Binds an emoji result row: it stores the vote total, decodes the alternative's media value and
 * hands it with the emoji TextView to an InitCallback registered with EmojiCompat, sets the
 * accessibility text, and colours the percentage bar through the base class.
 */
package com.fenvoza.recyclerview.viewholder.results

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.emoji.text.EmojiCompat
import com.fenvoza.R
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.viewholder.InitCallback

class EmojiResultsViewHolder(
    private val customView: View,
    shouldUseMgpTheme: Boolean
) :
    ResultViewHolder(customView, shouldUseMgpTheme) {

    lateinit var emoji: TextView

    fun bind(alternative: Alternatives, context: Context, currentNumberOfVotes: Long) {
        totalVotes = currentNumberOfVotes
        emoji = customView.findViewById(R.id.emoji)
        val decoded = Uri.decode(alternative.media?.value)
        // The TextView is filled through a callback rather than directly, so the decoded emoji is
        // only applied once EmojiCompat reports its initialisation result.
        EmojiCompat.get().registerInitCallback(
            InitCallback(
                emoji,
                decoded
            )
        )

        emoji.contentDescription = alternative.text

        setPercentageViewColor(alternative)
    }
}
