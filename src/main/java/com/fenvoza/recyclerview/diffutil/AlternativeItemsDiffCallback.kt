package com.fenvoza.recyclerview.diffutil

import androidx.recyclerview.widget.DiffUtil

import com.fenvoza.models.Alternatives

class AlternativeItemsDiffCallback : DiffUtil.ItemCallback<Alternatives>() {

    override fun areItemsTheSame(oldItem: Alternatives, newItem: Alternatives): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Contents match only when id, votes and totalVotes all match. Changes to any other field do
     * not trigger a rebind.
     */
    override fun areContentsTheSame(old: Alternatives, alternatives: Alternatives): Boolean {
        val oldVotes = old.votes
        val newVotes = alternatives.votes
        val oldTotalVotes = old.totalVotes
        val newTotalVotes = alternatives.totalVotes
        return old.id == alternatives.id && oldVotes == newVotes && oldTotalVotes == newTotalVotes
    }

    /**
     * The new vote value is handed to onBindViewHolder as the payload.
     */
    override fun getChangePayload(oldItem: Alternatives, newItem: Alternatives): Any? {
        return newItem.votes
    }
}
