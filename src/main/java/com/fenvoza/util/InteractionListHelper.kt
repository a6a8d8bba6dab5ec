package com.fenvoza.util

import android.content.SharedPreferences
import com.fenvoza.models.InteractionViewModel

object InteractionListHelper
{
    // An item counts as answered when a string is stored under its id. Returns -1 if none is
    // answered, otherwise one past the highest answered index, capped at the last index.
    fun getIndexOfFirstUnansweredItem(sharedPreferences : SharedPreferences, interactions: List<InteractionViewModel>): Int
    {
        var index = -1
        val answeredStates = interactions.map { sharedPreferences.getString(it.id, null) != null }
        for (i in answeredStates.indices.reversed())
        {
            if (answeredStates[i])
            {
                index = i
                break
            }
        }

        if (index >= 0)
        {
            // We want to show the first unanswered question, so we go one past the highest answered question already
            if (index < interactions.lastIndex)
            {
                index++
            }
        }
        return index
    }
}
