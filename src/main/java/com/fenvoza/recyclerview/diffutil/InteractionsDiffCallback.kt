package com.fenvoza.recyclerview.diffutil

import android.content.Context

import androidx.recyclerview.widget.DiffUtil

import com.fenvoza.models.EndView
import com.fenvoza.models.InteractionViews
import com.fenvoza.models.NotificationView
import com.fenvoza.models.RestartView
import com.fenvoza.recyclerview.adapter.InteractionRecyclerAdapter

/**
 * An implementation of `DiffUtil.ItemCallback` that calculates the difference
 * between two objects. This is used to calculate the difference between two list of items in a
 * `RecyclerView`. This is important because it helps to efficiently update the list in the view (for example when adding/removing
 * items), because we know what has changed and can only update that item instead of all teh others.
 *
 * @param context The context of the application.
 */
class InteractionsDiffCallback(val context: Context) :
    DiffUtil.ItemCallback<InteractionViews>() {

    /**
     * Both id and type must match. An item whose answer gets cached moves from the interaction
     * type to the results type, so it is treated as a different item rather than a changed one.
     */
    override fun areItemsTheSame(
        oldItem: InteractionViews,
        newItem: InteractionViews,
    ): Boolean {
        return oldItem.id == newItem.id && itemType(oldItem) == itemType(newItem)
    }

    /**
     * This is the same test as areItemsTheSame, so any pair judged the same item is never reported
     * as having changed content.
     */
    override fun areContentsTheSame(
        oldItem: InteractionViews,
        newItem: InteractionViews,
    ): Boolean {
        return oldItem.id == newItem.id && itemType(oldItem) == itemType(newItem)
    }

    /**
     * The adapter's view types. End, notification and restart are fixed; every other item reads
     * answer_cache on each call, keyed by the item id.
     */
    private fun itemType(item: InteractionViews): Int {
        return if (item is EndView) {
            InteractionRecyclerAdapter.VIEW_TYPE_ENDSCREEN
        } else if (item is NotificationView) {
            InteractionRecyclerAdapter.VIEW_TYPE_NOTIFICATION
        } else if (item is RestartView) {
            InteractionRecyclerAdapter.VIEW_TYPE_RESTART
        } else {
            val preferences = context.getSharedPreferences(
                "answer_cache", Context.MODE_PRIVATE
            )
            // A missing key returns the "" default, which counts as unanswered.
            val answer = preferences.getString(item.id, "")
            if (answer.isNullOrEmpty()) InteractionRecyclerAdapter.VIEW_TYPE_INTERACTION
            else InteractionRecyclerAdapter.VIEW_TYPE_RESULTS
        }
    }
}
