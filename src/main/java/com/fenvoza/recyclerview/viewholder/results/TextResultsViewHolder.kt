/*
 * Binds a text-only result row: it stores the vote total, shows the alternative's text and colours
 * the percentage bar from the alternative's index.
 */
package com.fenvoza.recyclerview.viewholder.results

import android.view.View
import android.widget.TextView
import com.fenvoza.R
import com.fenvoza.models.Alternatives

class TextResultsViewHolder(
    val customView: View,
    shouldUseMgpTheme: Boolean
) :
    ResultViewHolder(customView, shouldUseMgpTheme) {

    fun bind(alternative: Alternatives, currentNumberOfVotes: Long) {
        this.totalVotes = currentNumberOfVotes
        val alternativeText = customView.findViewById<TextView>(R.id.alternative_text)
        alternativeText.text = alternative.text

        // The bar colour follows the alternative's index in the model, the same rule used by the
        // other result rows.
        setPercentageViewColor(alternative)
    }
}
