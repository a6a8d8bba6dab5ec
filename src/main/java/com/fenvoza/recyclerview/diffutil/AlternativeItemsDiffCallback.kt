/*
 * Lets DiffUtil match alternatives by id and treat one as changed when its votes or totalVotes
 * differ. The payload for a change is only the new votes value.
 */
package com.fenvoza.recyclerview.diffutil

import androidx.recyclerview.widget.DiffUtil

import com.fenvoza.models.Alternatives

class AlternativeItemsDiffCallback : DiffUtil.ItemCallback<Alternatives>() {

    override fun areItemsTheSame(oldItem: Alternatives, newItem: Alternatives): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Alternatives, newItem: Alternatives): Boolean {
        return oldItem.id == newItem.id && oldItem.votes == newItem.votes && oldItem.totalVotes == newItem.totalVotes
    }

    override fun getChangePayload(oldItem: Alternatives, newItem: Alternatives): Any? {
        return newItem.votes
    }
}
