/*
 * Shows the alternatives of one interaction in a RecyclerView, either as voteable choices or as
 * vote results. The mode is fixed once in init, from whether the "answer_cache" preferences hold a
 * non-empty string for the interaction id. getItemViewType combines that mode with each item's
 * media type to pick one of eight view types. onCreateViewHolder inflates the matching layout, and
 * bind hands each holder its item. addItems and sortItems resubmit lists through ListAdapter's
 * diffing. Result holders have their listeners cleared when recycled and when the adapter is
 * detached.
 */
package com.fenvoza.recyclerview.adapter

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvoza.R
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.diffutil.AlternativeItemsDiffCallback
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.recyclerview.viewholder.alternatives.EmojiAlternativeViewHolder
import com.fenvoza.recyclerview.viewholder.alternatives.ImageAlternativeViewHolder
import com.fenvoza.recyclerview.viewholder.alternatives.SuperEmojiAlternativeViewHolder
import com.fenvoza.recyclerview.viewholder.alternatives.TextAlternativeViewHolder
import com.fenvoza.recyclerview.viewholder.results.EmojiResultsViewHolder
import com.fenvoza.recyclerview.viewholder.results.ImageResultsViewHolder
import com.fenvoza.recyclerview.viewholder.results.ResultViewHolder
import com.fenvoza.recyclerview.viewholder.results.SuperEmojiResultsViewHolder
import com.fenvoza.recyclerview.viewholder.results.TextResultsViewHolder
import java.util.TimerTask

/**
 * interactionId is the cache key, the first argument of vote and the prefix of every item id.
 * shouldUseMgpTheme goes to every holder constructor. numberOfVotes goes only to the results
 * holders' bind.
 */
class AlternativeRecyclerAdapter(
    private val interactionId: String,
    private val alternativeSnapshots: ArrayList<Alternatives>,
    private val context: Context,
    private val vote: (interactionId: String, alternativeId: String) -> Unit,
    private var numberOfVotes: Long,
    private var shouldUseMgpTheme: Boolean
) :
    ListAdapter<Alternatives, BaseViewHolder>(AlternativeItemsDiffCallback()) {

    /**
     * Each media type has a results code and an alternatives code, and these are the values
     * getItemViewType returns.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_RESULTS = 1
        private const val VIEW_TYPE_TEXT_ALTERNATIVES = 2
        private const val VIEW_TYPE_EMOJI_ALTERNATIVES = 3
        private const val VIEW_TYPE_IMAGE_ALTERNATIVES = 4
        private const val VIEW_TYPE_IMAGE_RESULTS = 5
        private const val VIEW_TYPE_EMOJI_RESULTS = 6
        private const val VIEW_TYPE_IMAGE_EMOJI_RESULTS = 7
        private const val VIEW_TYPE_IMAGE_EMOJI_ALTERNATIVES = 8
    }

    private val layoutInflater = LayoutInflater.from(context)
    private var schedule: TimerTask? = null
    /**
     * Set only in init, so the choice between results and alternatives is made once for the
     * adapter's lifetime.
     */
    private var alreadyAnswered: Boolean = false

    init {
        // A cached answer for this interaction means results are shown instead of alternatives
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("answer_cache", Context.MODE_PRIVATE)
        // A missing key yields the default "", and the elvis guards a null result, so only a
        // stored non-empty answer counts as answered.
        alreadyAnswered = (sharedPreferences.getString(interactionId, "") ?: "").isNotEmpty()
        // In results mode the list is ordered by votes, highest first; sortedByDescending is
        // stable, so ties keep their snapshot order. For example, votes 3, 7, 5 become 7, 5, 3.
        submitList(if (alreadyAnswered) alternativeSnapshots.sortedByDescending { it.votes } else alternativeSnapshots)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_TEXT_RESULTS -> {
                val view =
                    layoutInflater.inflate(R.layout.results_text_item, parent, false)
                TextResultsViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_TEXT_ALTERNATIVES -> {
                val view =
                    layoutInflater.inflate(R.layout.alternative_item, parent, false)
                TextAlternativeViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_EMOJI_ALTERNATIVES -> {
                val view =
                    layoutInflater.inflate(R.layout.emoji_alternative_item, parent, false)
                EmojiAlternativeViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_IMAGE_ALTERNATIVES -> {
                val view =
                    layoutInflater.inflate(R.layout.image_alternative_item, parent, false)
                ImageAlternativeViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_IMAGE_RESULTS -> {
                val view =
                    layoutInflater.inflate(R.layout.results_image_item, parent, false)
                ImageResultsViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_EMOJI_RESULTS -> {
                val view =
                    layoutInflater.inflate(R.layout.results_emoji_item, parent, false)
                EmojiResultsViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_IMAGE_EMOJI_RESULTS -> {
                val view =
                    layoutInflater.inflate(R.layout.results_super_emoji_item, parent, false)
                SuperEmojiResultsViewHolder(view, shouldUseMgpTheme)
            }
            VIEW_TYPE_IMAGE_EMOJI_ALTERNATIVES -> {
                val view =
                    layoutInflater.inflate(R.layout.super_emoji_alternative_item, parent, false)
                SuperEmojiAlternativeViewHolder(view, shouldUseMgpTheme)
            }
            else -> {
                val view =
                    layoutInflater.inflate(R.layout.alternative_item, parent, false)
                TextAlternativeViewHolder(view, shouldUseMgpTheme)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null media object and any unlisted type string both end up in the text branch.
        val mediaType = getItem(position).media?.type ?: ""
        // For example, an answered "IMAGE" item gives VIEW_TYPE_IMAGE_RESULTS (5), and the same
        // item unanswered gives VIEW_TYPE_IMAGE_ALTERNATIVES (4).
        return if (alreadyAnswered) {
            when (mediaType) {
                "IMAGE_EMOJI" -> {
                    VIEW_TYPE_IMAGE_EMOJI_RESULTS
                }
                "IMAGE" -> {
                    VIEW_TYPE_IMAGE_RESULTS
                }
                "EMOJI" -> {
                    VIEW_TYPE_EMOJI_RESULTS
                }
                else -> {
                    VIEW_TYPE_TEXT_RESULTS
                }
            }
        } else {
            when (mediaType) {
                "IMAGE_EMOJI" -> {
                    VIEW_TYPE_IMAGE_EMOJI_ALTERNATIVES
                }
                "IMAGE" -> {
                    VIEW_TYPE_IMAGE_ALTERNATIVES
                }
                "EMOJI" -> {
                    VIEW_TYPE_EMOJI_ALTERNATIVES
                }
                else -> {
                    VIEW_TYPE_TEXT_ALTERNATIVES
                }
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Only result holders carry listeners that need clearing, so a reused view does not keep
        // callbacks from its previous item.
        if (holder is ResultViewHolder) {
            holder.clearListeners()
        }
    }

    /**
     * Note the argument order: the holder takes the total first and this alternative's votes
     * second.
     */
    private fun updateVotes(holder: ResultViewHolder, votes: Long, totalVotes: Long) {
        holder.updatePercentageView(totalVotes, votes)
    }

    /**
     * Parses the concatenated strings as a number, so both ids must be digit strings that fit in a
     * Long together. For example, "12" and "34" give 1234, while a non-digit id throws
     * NumberFormatException.
     */
    override fun getItemId(position: Int): Long = (interactionId + getItem(position).id).toLong()

    /**
     * Payload binds still run the full holder bind; the payload only overrides the vote count
     * afterwards.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        bind(position, holder, payloads)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bind(position, holder)
    }

    /**
     * A full bind passes the default empty payload list, so result holders then fall back to
     * item.votes.
     */
    private fun bind(position: Int, holder: BaseViewHolder, payloads: MutableList<Any> = mutableListOf()) {
        val item = getItem(position)

        // Alternative holders receive the vote callback, while result holders receive
        // numberOfVotes.
        when (holder) {
            is TextAlternativeViewHolder -> {
                holder.bind(item, context, interactionId, vote)
            }
            is EmojiAlternativeViewHolder -> {
                holder.bind(item, context, interactionId, vote)
            }
            is ImageAlternativeViewHolder -> {
                holder.bind(item, context, interactionId, vote)
            }
            is SuperEmojiAlternativeViewHolder -> {
                holder.bind(item, context, interactionId, vote)
            }
            is TextResultsViewHolder -> {
                holder.bind(item, numberOfVotes)
            }
            is ImageResultsViewHolder -> {
                holder.bind(item, context, numberOfVotes)
            }
            is SuperEmojiResultsViewHolder -> {
                holder.bind(item, context, numberOfVotes)
            }
            is EmojiResultsViewHolder -> {
                holder.bind(item, context, numberOfVotes)
            }
        }

        // A payload carries an updated vote count for this alternative
        if (holder is ResultViewHolder) {
            // An empty list gives null here, and the elvis then uses item.votes. A first payload
            // that is not a Long makes the cast throw.
            val votesNumber = payloads.firstOrNull() as Long?
            updateVotes(holder, votesNumber ?: item.votes, item.totalVotes)
        }
    }

    /**
     * The order here depends only on the caller's sortResults flag, not on alreadyAnswered.
     */
    fun addItems(
        listOfAlternatives: List<Alternatives>,
        sortResults: Boolean,
        totalVotes: Long
    ) {
        submitList(if (sortResults) listOfAlternatives.sortedByDescending { it.votes } else listOfAlternatives)
    }



    /**
     * Resubmits the constructor snapshot list. ListAdapter ignores a submission of the very list
     * instance it already holds, so an unsorted resubmit changes nothing unless another list was
     * submitted in between.
     */
    fun sortItems() {
        submitList(if (alreadyAnswered) alternativeSnapshots.sortedByDescending { it.votes } else alternativeSnapshots)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        schedule?.cancel()

        // Only positions that currently have a bound holder return a value; for the others the
        // lookup gives null, which fails the type check and is skipped.
        for (position in alternativeSnapshots.indices) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder is ResultViewHolder) {
                viewHolder.clearListeners()
            }
        }
    }
}
