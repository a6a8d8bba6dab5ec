package com.fenvoza.recyclerview.viewholder.alternatives

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenvoza.R
import com.fenvoza.customview.MGPStarView
import com.fenvoza.customview.setOnVeryLongClickListener
import com.fenvoza.customview.setVisible
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.recyclerview.adapter.AlternativeRecyclerAdapter
import com.fenvoza.recyclerview.viewholder.BaseViewHolder

/**
 * An unanswered interaction: the question and its alternatives, where a tap on an alternative
 * votes. Answered interactions are shown by ResultsViewHolder instead.
 */
class InteractionViewHolder(private val customView: View, shouldUseMgpTheme: Boolean) :
    BaseViewHolder(customView, shouldUseMgpTheme) {
    private val questionText: TextView = customView.findViewById(R.id.question_text)

    fun bind(
        interaction: InteractionViewModel,
        context: Context,
        vote: (String, String) -> Unit,
        totalInteractions: Int,
        statusBarHeight: Int?,
        onLongClick: () -> Unit
    ) {
        val alternativesRecyclerView = setupPage(context, statusBarHeight, totalInteractions)
        questionText.text = interaction.title
        // Holding the question for five seconds runs onLongClick (the version toast).
        questionText.setOnVeryLongClickListener(onLongClick)
        showMGP()

        // The adapter's holders call vote(interaction id, alternative id) when tapped.
        alternativesRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        alternativesRecyclerView.adapter = AlternativeRecyclerAdapter(
            interaction.id,
            ArrayList(interaction.alternatives),
            context,
            vote,
            interaction.votes,
            shouldUseMgpTheme
        )
    }

    private fun showMGP() {
        if (shouldUseMgpTheme) {
            customView.findViewById<MGPStarView>(R.id.mgp_stars).setVisible(true)
            customView.findViewById<AppCompatImageView>(R.id.nrk_super_logo_footer)
                .setImageResource(R.drawable.ic_nrk_super_logo_light_grey_transparent)
        }
    }
}
