package com.fenvoza.recyclerview.viewholder.alternatives

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
    private val nestedScrollView: NestedScrollView = customView.findViewById(R.id.nested_scrollview)
    private val questionText: TextView = customView.findViewById(R.id.question_text)

    fun bind(
        interaction: InteractionViewModel,
        context: Context,
        vote: (String, String) -> Unit,
        totalInteractions: Int,
        statusBarHeight: Int?,
        onLongClick: () -> Unit
    ) {
        val element = customView.findViewById<View>(R.id.item_decoration_view)
        statusBarHeight?.let {
            element.layoutParams = element.layoutParams.apply {
                // Extends the decoration view by the status bar height, as the results page does.
                height = element.resources.getDimensionPixelSize(R.dimen.indicator_height) + it
            }
        }
        // The announced position is one-based.
        element.contentDescription = context.getString(
            R.string.results_number_accessibility, (absoluteAdapterPosition + 1).toString(),
            totalInteractions.toString()
        )

        questionText.text = interaction.title
        // Holding the question for five seconds runs onLongClick (the version toast).
        questionText.setOnVeryLongClickListener(onLongClick)
        showMGP()

        val alternativesRecyclerView =
            customView.findViewById<RecyclerView>(R.id.alternatives_recycler_view).apply {
                // The inner list must not take focus, so focus goes to the scroll view, which
                // starts at the top.
                isFocusableInTouchMode = false
                isFocusable = false
            }
        nestedScrollView.apply {
            requestFocus()
            scrollTo(0, 0)
        }

        // Holders are reused and bind runs on every reuse, so the divider is added only the first
        // time.
        if (alternativesRecyclerView.itemDecorationCount == 0) {
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(
                ContextCompat.getDrawable(context, R.drawable.alternative_list_divider)!!
            )
            alternativesRecyclerView.addItemDecoration(divider)
        }

        // The adapter's holders call vote(interaction id, alternative id) when tapped.
        alternativesRecyclerView.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = AlternativeRecyclerAdapter(
                interaction.id,
                ArrayList(interaction.alternatives),
                context,
                vote,
                interaction.votes,
                shouldUseMgpTheme
            )
        }
    }

    private fun showMGP() {
        if (shouldUseMgpTheme) {
            customView.findViewById<MGPStarView>(R.id.mgp_stars).setVisible(true)
            customView.findViewById<AppCompatImageView>(R.id.nrk_super_logo_footer)
                .setImageResource(R.drawable.ic_nrk_super_logo_light_grey_transparent)
        }
    }
}
