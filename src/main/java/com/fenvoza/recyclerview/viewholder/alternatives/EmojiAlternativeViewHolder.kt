/*
 * Binds one emoji answer. It sets the accessibility description from the alternative's text and
 * applies a circular background through `setBackgroundColor`. A click votes with the question id
 * and this alternative's id. The emoji content itself is not set here; it is handed, together with
 * the view, to an `InitCallback` registered on `EmojiCompat`.
 */
package com.fenvoza.recyclerview.viewholder.alternatives

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.emoji.text.EmojiCompat

import com.fenvoza.R
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.recyclerview.viewholder.InitCallback

class EmojiAlternativeViewHolder(private val customView: View, shouldUseMgpTheme: Boolean) :
    BaseViewHolder(customView, shouldUseMgpTheme) {
    private lateinit var emoji: TextView

    fun bind(
        alternative: Alternatives,
        context: Context,
        questionId: String,
        vote: (questionId: String, alternativeId: String) -> Unit
    ) {
        emoji = customView.findViewById(R.id.emoji)

        // The media value is percent-decoded before it is handed to the callback.
        val mediaValue = Uri.decode(alternative.media?.value)
        emoji.contentDescription = alternative.text
        // A new callback is registered on every bind, each holding this view and this bind's
        // value.
        EmojiCompat.get().registerInitCallback(InitCallback(emoji, mediaValue))
        setBackgroundColor(alternative, context, emoji, R.drawable.circle_colorized)

        emoji.setOnClickListener {
            vote(questionId, alternative.id)
        }
    }
}
