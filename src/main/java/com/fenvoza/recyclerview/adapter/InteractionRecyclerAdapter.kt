/*
 * Feeds a RecyclerView with interaction items, choosing for each one a question card, a results
 * card, or an end, restart or notification card. Whether an item shows as a question or as results
 * depends on whether an answer for its id is cached in the "answer_cache" shared preferences. The
 * adapter edits a list it shares with the caller, and every add, remove or clear then submits a
 * copy for ListAdapter to diff with InteractionsDiffCallback. Results holders get a real-time
 * listener and an activity lifecycle observer when attached or bound, and lose them when detached
 * or recycled. In the MGP theme, results holders also observe one answered/total counter that each
 * results bind refreshes.
 */
package com.fenvoza.recyclerview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvoza.R
import com.fenvoza.customview.setViewsGone
import com.fenvoza.customview.setViewsVisible
import com.fenvoza.firebase.FirebaseDatabaseWrapper
import com.fenvoza.models.EndView
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.models.InteractionViews
import com.fenvoza.models.NotificationView
import com.fenvoza.models.RestartView
import com.fenvoza.recyclerview.diffutil.InteractionsDiffCallback
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.recyclerview.viewholder.EndScreenHolder
import com.fenvoza.recyclerview.viewholder.NotificationScreenHolder
import com.fenvoza.recyclerview.viewholder.RestartScreenHolder
import com.fenvoza.recyclerview.viewholder.alternatives.InteractionViewHolder
import com.fenvoza.recyclerview.viewholder.results.ResultsViewHolder

class InteractionRecyclerAdapter(
    interactionSnapshots: ArrayList<InteractionViews>,
    private val activity: AppCompatActivity,
    private val vote: (String, String) -> Unit,
    private val reloadItems: () -> Unit,
    private val firebaseDatabase: FirebaseDatabaseWrapper?,
    private val statusBarHeight: Int?,
    private val shouldUseMgpTheme: Boolean,
    private val onLongClick: () -> Unit,
    private val onRequestNotificationPermission: () -> Unit
) : ListAdapter<InteractionViews, BaseViewHolder>(InteractionsDiffCallback(activity)) {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Holds (answered, total question count) for the MGP vote counter. It starts at (0, 0) and is
     * written only when a results holder binds.
     */
    private val questionsAnswered = MutableLiveData<Pair<Int, Int>>(Pair(0, 0))
    val interactionSnapshots: ArrayList<InteractionViews>

    init {
        // This keeps the caller's list instance rather than copying it, so every mutation below is
        // visible to the caller. Each change submits a copy, because the list differ ignores a
        // resubmitted instance.
        this.interactionSnapshots = interactionSnapshots
    }

    /**
     * Detaching removed this holder's listeners and lifecycle observer, so reattaching sets them
     * up again before the card is visible.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ResultsViewHolder) {
            holder.restartListeners()
            bindResultsViewHolder(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_INTERACTION -> {
                val view = layoutInflater.inflate(R.layout.interaction_item, parent, false)
                // Both the question and results layouts get the gradient that matches the theme
                // flag.
                view.findViewById<ImageView>(R.id.end_gradient).background =
                    ContextCompat.getDrawable(
                        activity, if (!shouldUseMgpTheme)
                            R.drawable.extend_gradient else R.drawable.extend_gradient_mgp
                    )
                InteractionViewHolder(view, shouldUseMgpTheme)
            }

            VIEW_TYPE_RESULTS -> {
                val view = layoutInflater.inflate(R.layout.results_item, parent, false)
                view.findViewById<ImageView>(R.id.end_gradient).background =
                    ContextCompat.getDrawable(
                        activity, if (!shouldUseMgpTheme)
                            R.drawable.extend_gradient else R.drawable.extend_gradient_mgp
                    )

                val holder = ResultsViewHolder(view, shouldUseMgpTheme)
                // The observer is tied to the activity's lifecycle, not to the holder. Every MGP
                // results holder created so far is updated each time questionsAnswered changes,
                // while the activity is at least started.
                if (shouldUseMgpTheme) {
                    questionsAnswered.observe(activity) {
                        holder.animateMGPVotesCounter(it.first, it.second)
                    }
                }
                holder
            }

            VIEW_TYPE_NOTIFICATION -> {
                val view =
                    layoutInflater.inflate(R.layout.notification_prompt_layout, parent, false)
                NotificationScreenHolder(view, shouldUseMgpTheme, onRequestNotificationPermission)
            }

            VIEW_TYPE_ENDSCREEN -> {
                val view = layoutInflater.inflate(R.layout.end_item, parent, false)
                EndScreenHolder(view, shouldUseMgpTheme)
            }

            VIEW_TYPE_RESTART -> {
                val view = layoutInflater.inflate(R.layout.restart_item, parent, false)
                RestartScreenHolder(view, shouldUseMgpTheme)
            }

            else -> {
                val view = layoutInflater.inflate(R.layout.restart_item, parent, false)
                RestartScreenHolder(view, shouldUseMgpTheme)
            }
        }
    }

    /**
     * Cards are matched by type, and a question becomes a results card once its id has a non-empty
     * cached answer. For example, an item whose id maps to "yes" in answer_cache gives
     * VIEW_TYPE_RESULTS, and one with no entry, or an empty one, gives VIEW_TYPE_INTERACTION.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == RecyclerView.NO_POSITION || itemCount == 0) RecyclerView.NO_POSITION
        else {
            val item = getItem(position)
            when {
                item is EndView -> VIEW_TYPE_ENDSCREEN
                item is NotificationView -> VIEW_TYPE_NOTIFICATION
                item is RestartView -> VIEW_TYPE_RESTART
                else -> {
                    val answered = if (interactionSnapshots.isNotEmpty()) {
                        activity.getSharedPreferences(
                            "answer_cache",
                            Context.MODE_PRIVATE
                        ).getString(getItem(position).id, "")
                    } else ""
                    if (!answered.isNullOrEmpty()) VIEW_TYPE_RESULTS else VIEW_TYPE_INTERACTION
                }
            }
        }
    }

    /**
     * Removing the observer stops a card that is off screen from restarting its listener on the
     * next onResume.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ResultsViewHolder) {
            holder.clearListeners()
            holder.lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
        }
    }

    /**
     * The id is the item's hashCode widened to Long, so items that are equal by hashCode share an
     * id.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    /**
     * Resets every results view that a bind may have changed to its default state, so a reused
     * holder shows nothing left over from its last item.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        if (holder is ResultsViewHolder) {
            holder.itemView.findViewById<View>(R.id.mgp_arrow)
                .visibility = View.GONE

            holder.itemView.findViewById<TextView>(R.id.your_answer).text = ""
            holder.itemView.findViewById<TextView>(R.id.hidden_results_your_answer).text = ""
            holder.itemView.findViewById<TextView>(R.id.hidden_results_your_answer_emoji).text = ""
            holder.itemView.findViewById<TextView>(R.id.hidden_results_your_answer_text).text =
                activity.getString(R.string.what_did_others_say)

            setViewsGone(
                holder.itemView.findViewById<View>(R.id.hidden_results),
                holder.itemView.findViewById<View>(R.id.hidden_results_your_answer_image),
                holder.itemView.findViewById<View>(R.id.mgp_arrow)
            )
            setViewsVisible(
                holder.itemView.findViewById<View>(R.id.question_text)
            )

            // Empties the nested alternatives list so the old item's answers are not shown.
            holder.alternativeRecyclerAdapter?.submitList(emptyList())

            holder.clearListeners()
            holder.lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The last argument passed to bind is the number of question items, which leaves out the
        // end, restart and notification cards.
        if (holder is InteractionViewHolder) {
            val interaction = getItem(position) as InteractionViewModel
            holder.bind(
                interaction,
                activity,
                vote,
                interactionSnapshots.filterIsInstance<InteractionViewModel>().size,
                statusBarHeight,
                onLongClick
            )
        } else if (holder is ResultsViewHolder) {
            // This counts answers across the whole list. Its ids are read from interactionSnapshots
            // itself, which runs ahead of the adapter's current list while a submitted copy is
            // being diffed.
            var answered = 0
            interactionSnapshots.forEach { item ->
                if (item is InteractionViewModel) {
                    val answer = activity.getSharedPreferences(
                        "answer_cache",
                        Context.MODE_PRIVATE
                    ).getString(item.id, "")
                    if (!answer.isNullOrEmpty()) {
                        answered++
                    }
                }
            }

            // At this point answered and totalQuestions are both counted over InteractionViewModel
            // items, so the pair is, say, (3, 10) when 3 of 10 questions have cached answers.
            val interaction = getItem(position) as InteractionViewModel
            val totalQuestions =
                interactionSnapshots.filterIsInstance<InteractionViewModel>().size
            questionsAnswered.value = Pair(answered, totalQuestions)
            // This writes the total onto the item object itself, which the caller's list also
            // holds.
            interaction.totalInteractions = totalQuestions
            holder.bind(
                interaction,
                activity,
                vote,
                firebaseDatabase,
                statusBarHeight
            )

            bindResultsViewHolder(holder)

        } else if (holder is EndScreenHolder) {
            holder.bind()
        } else if (holder is RestartScreenHolder) {
            holder.bind(
                {
                    // The position is NO_POSITION while the holder is not tied to an adapter
                    // position. In that case the first RestartView in the list is removed instead.
                    if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                        val index = interactionSnapshots.indexOfFirst { view ->
                            view is RestartView
                        }
                        // If no RestartView remains, indexOfFirst returns -1, which equals
                        // NO_POSITION, so removeView does nothing.
                        removeView(index)
                    } else removeView(holder.absoluteAdapterPosition)
                    // The card is hidden at once, without waiting for the diff to remove it.
                    setViewsGone(holder.itemView)

                }, reloadItems
            )
        } else if (holder is NotificationScreenHolder) {
            holder.bind(
                {
                    // This uses the same fallback as the restart card, but looks for the first
                    // NotificationView.
                    if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                        val index = interactionSnapshots.indexOfFirst { view ->
                            view is NotificationView
                        }
                        removeView(index)
                    } else removeView(holder.absoluteAdapterPosition)
                    setViewsGone(holder.itemView)

                }
            )
        }
    }

    /**
     * The observer clears listeners on pause and restores them on resume. It replaces the holder's
     * lifecycleObserver, which is first removed from the activity, before being added.
     */
    private fun bindResultsViewHolder(holder: ResultsViewHolder) {
        // Removing the previous observer first means that binding more than once never leaves two
        // observers on the activity for one holder.
        holder.lifecycleObserver?.let { activity.lifecycle.removeObserver(it) }
        holder.lifecycleObserver =
            object : DefaultLifecycleObserver {
                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    holder.clearListeners()
                }

                override fun onResume(owner: LifecycleOwner) {
                    super.onResume(owner)
                    // The listener comes back only when the item's results are known not to be
                    // hidden. A null interaction or null properties leaves it off.
                    val shouldBindRoutine = holder.interaction?.properties?.isResultHidden == false
                    if (shouldBindRoutine)
                        holder.setUpRealTimeListener()
                }
            }
        holder.lifecycleObserver?.let { activity.lifecycle.addObserver(it) }
    }


    /**
     * The position indexes interactionSnapshots, which callers expect to match the adapter's list.
     * -1 is ignored.
     */
    internal fun removeView(itemPosition: Int) {
        if (itemPosition != RecyclerView.NO_POSITION) {
            interactionSnapshots.removeAt(itemPosition)
            submitList(interactionSnapshots.toList())
        }
    }

    /**
     * The new item goes before the current last element, which addItems sets to the EndView. For
     * example, [A, B, End] becomes [A, B, X, End]. On an empty list lastIndex is -1, and add
     * throws IndexOutOfBoundsException.
     */
    fun addItem(interactionView: InteractionViews) {
        val list = ArrayList<InteractionViews>()
        list.addAll(interactionSnapshots)
        // Insert before the last item
        list.add(list.lastIndex, interactionView)
        // Refilling the caller's instance keeps it shared, rather than pointing the field at the
        // new list.
        interactionSnapshots.clear()
        interactionSnapshots.addAll(list)
        submitList(interactionSnapshots.toList())
    }

    /**
     * Replaces the whole contents with the given items followed by one new EndView. Nothing from
     * before is kept.
     */
    fun addItems(list: List<InteractionViews>) {
        val items = mutableListOf<InteractionViews>()
        items.addAll(list)
        items.add(EndView())
        interactionSnapshots.clear()
        interactionSnapshots.addAll(items)
        submitList(interactionSnapshots.toList())
    }

    /**
     * Submitting an empty copy removes every card, including the EndView.
     */
    fun clear() {
        interactionSnapshots.clear()
        submitList(interactionSnapshots.toList())
    }

    /**
     * The view type values 1 to 5 are all different from RecyclerView.NO_POSITION (-1), which
     * getItemViewType returns for an empty adapter.
     */
    companion object {
        const val VIEW_TYPE_RESULTS = 1
        const val VIEW_TYPE_INTERACTION = 2
        const val VIEW_TYPE_NOTIFICATION = 3
        const val VIEW_TYPE_ENDSCREEN = 4
        const val VIEW_TYPE_RESTART = 5
    }
}
