/*
 * Binds one interaction card in a list, showing the user's saved answer and then either a
 * hidden-results view of that answer or a live list of every alternative's votes. bind stores the
 * interaction, reads the answer from the "answer_cache" shared preferences, runs showMGP for the
 * theme decorations and then branches to hideResults or showResults. showResults renders a "you
 * answered" line with an inline image, emoji or bold text, and buildListOfResults attaches the
 * adapter plus a Firebase ValueEventListener whose snapshots are mapped into Alternatives and
 * passed to the adapter. The holder owns that listener and the fireworks animation: clearListeners
 * detaches them and restartListeners reattaches them, so the two calls go in pairs.
 * animateMGPVotesCounter is called on its own, and the counts it stores decide the arrow's
 * visibility in later showMGP calls.
 */
package com.fenvoza.recyclerview.viewholder.results

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.animation.Animator
import android.content.Context
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.emoji.text.EmojiCompat
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.fenvoza.R
import com.fenvoza.customview.CustomTypefaceSpan
import com.fenvoza.customview.FallbackDrawable
import com.fenvoza.customview.MGPStarView
import com.fenvoza.customview.VotesRemainingView
import com.fenvoza.customview.setViewsGone
import com.fenvoza.customview.setViewsVisible
import com.fenvoza.customview.setVisible
import com.fenvoza.firebase.FirebaseDatabaseWrapper
import com.fenvoza.models.Alternatives
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.models.Media
import com.fenvoza.recyclerview.adapter.AlternativeRecyclerAdapter
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.recyclerview.viewholder.InitCallback
import com.fenvoza.util.ColorUtil
import java.util.TimerTask
import timber.log.Timber

/**
 * View references are looked up once from customView. The state fields below are overwritten on
 * every bind because a RecyclerView holder is reused across interactions.
 */
class ResultsViewHolder(
    val customView: View,
    shouldUseMgpTheme: Boolean,
) : BaseViewHolder(customView, shouldUseMgpTheme) {
    private val textView: TextView = customView.findViewById(R.id.hidden_results_your_answer)
    private val answerText: TextView = customView.findViewById(R.id.hidden_results_your_answer_text)
    private val imageView: ImageView = customView.findViewById(R.id.hidden_results_your_answer_image)
    private val emoji: TextView = customView.findViewById(R.id.hidden_results_your_answer_emoji)
    private val mgpArrow: VotesRemainingView = customView.findViewById(R.id.mgp_arrow)
    /**
     * The two animators are kept so that a new counter update can cancel the ones still running
     * before it starts its own.
     */
    private var mgpArrowAnimation: ValueAnimator? = null
    private var mgpArrowColorAnimation: ValueAnimator? = null
    private val lottieAnimation: LottieAnimationView = customView.findViewById(R.id.lottie_fireworks)
    /**
     * Assigned only in showMGP when the MGP theme is on, and null otherwise.
     */
    private var starView: MGPStarView? = null
    private var scheduledTask: TimerTask? = null
    /**
     * Holds the last custom Glide target from an image branch so that the next bind can clear it.
     * The plain IMAGE branch of hideResults loads straight into imageView and does not set this
     * field.
     */
    private var imageTarget: CustomTarget<Drawable>? = null

    /**
     * Set in bind. restartListeners dereferences it with !! under the MGP theme, so
     * restartListeners must come after at least one bind.
     */
    private var yourAnswer: Alternatives? = null
    /**
     * Null when bind got no database wrapper. In that case the safe call in setUpRealTimeListener
     * attaches nothing, valueEventListener stays null and the results list stays empty.
     */
    private var listRef: DatabaseReference? = null
    /**
     * Non-null exactly while a listener is attached to listRef. setUpRealTimeListener treats null
     * as "not attached".
     */
    private var valueEventListener: ValueEventListener? = null
    var alternativeRecyclerAdapter: AlternativeRecyclerAdapter? = null
    /**
     * Used as the total when a snapshot has no "votes" child. It is also passed to each new
     * adapter.
     */
    var numberOfVotes: Long = 0L

    private var shouldHideResults: Boolean = false
    var interaction: InteractionViewModel? = null
    var lifecycleObserver: LifecycleObserver? = null
    /**
     * Both counts start at 0, so votesCurrent < votesTotal is false and showMGP keeps the arrow
     * hidden until animateMGPVotesCounter has run.
     */
    private var votesCurrent: Int = 0
    private var votesTotal: Int = 0

    fun bind(
        interaction: InteractionViewModel,
        context: Context,
        vote: (String, String) -> Unit,
        firebaseDatabase: FirebaseDatabaseWrapper?,
        statusBarHeight: Int?,
    ) {
        // Kept in a field so restartListeners can check isResultHidden later.
        this.interaction = interaction
        numberOfVotes = interaction.votes
        // An answer image still loading for the earlier binding must not land on this one.
        Glide.with(customView.context).clear(imageTarget)
        // The RecyclerView returned here is the list that showResults fills and hideResults hides.
        val alternativesRecyclerView = setupPage(context, statusBarHeight, interaction.totalInteractions)
        // Each bind creates a fresh adapter with an empty list. Rows arrive only through the
        // realtime listener's addItems, after buildListOfResults attaches the adapter.
        alternativeRecyclerAdapter = AlternativeRecyclerAdapter(
            interactionId = interaction.id, alternativeSnapshots = ArrayList(),
            context = context, vote = vote, numberOfVotes = numberOfVotes, shouldUseMgpTheme = shouldUseMgpTheme
        )
        customView.findViewById<TextView>(R.id.question_text).text = interaction.title
        listRef = firebaseDatabase?.getReference("channels/1/interactions/${interaction.id}")

        // The cache maps an interaction id to the alternative id saved for it.
        val savedAlternativeID = context.getSharedPreferences("answer_cache", Context.MODE_PRIVATE).getString(interaction.id, "")
        // When no alternative id matches the cached value, the first alternative is used as the
        // answer. first() throws if the interaction has no alternatives, so that list must be
        // non-empty.
        yourAnswer = interaction.alternatives.firstOrNull { it.id == savedAlternativeID } ?: interaction.alternatives.first()
        shouldHideResults = interaction.properties.isResultHidden
        // Runs before the hide/show branch so the arrow and fireworks follow the same hidden flag.
        showMGP(yourAnswer!!, shouldHideResults)

        // Binds repeat on a reused holder, so the previous binding's listener is dropped first.
        alternativesRecyclerView.clearOnScrollListeners()
        alternativesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        // Hidden results show only the user's own answer. Otherwise the live list of all
        // alternatives is built.
        when (shouldHideResults) {
            true -> hideResults(alternativesRecyclerView, yourAnswer!!, context)
            false -> showResults(
                alternativesRecyclerView, context, interaction, yourAnswer!!
            )
        }

    }

    /**
     * Updates the votes-left arrow and the "votes left" text. Values are kept in votesCurrent and
     * votesTotal so showMGP can decide whether the arrow is shown.
     */
    fun animateMGPVotesCounter(votesCurrent: Int, votesTotal: Int) {
        this.votesCurrent = votesCurrent
        this.votesTotal = votesTotal
        // Once every vote is used the arrow is hidden here. When votes remain it is not made
        // visible here; showMGP decides that.
        if (votesCurrent >= votesTotal) mgpArrow.visibility = View.GONE
        mgpArrow.totalVotes = votesTotal
        mgpArrow.currentVote = votesCurrent
        // Resets the arrow to zero so it stays empty during the 1000 ms start delay.
        mgpArrow.voteAnimationPercentage = 0f

        // Cancelling the arrow animator fires its onAnimationCancel, which also resets the
        // percentage to 0 before the new animator takes over.
        mgpArrowAnimation?.cancel()
        mgpArrowColorAnimation?.cancel()

        // 0 -> 1 animation for the arrow.
        mgpArrowAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
            // Both animators share a 1000 ms delay so they start together. The arrow runs for 500
            // ms and the colour for 150 ms.
            startDelay = 1000
            duration = 500
            // An overshoot tension of 4 carries the value past 1 before it settles back, so the
            // arrow briefly overfills.
            interpolator = OvershootInterpolator(4f)
            addUpdateListener { mgpArrow.voteAnimationPercentage = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    mgpArrow.voteAnimationPercentage = 0f
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }

        val votedColor = ContextCompat.getColor(customView.context, R.color.vote_remaining_card_voted)
        val remainingColor = ContextCompat.getColor(customView.context, R.color.vote_remaining_card_remaining)
        // Set to the voted colour immediately so the card shows it throughout the delay, before
        // fading to the remaining colour.
        mgpArrow.cardUnvoteAnimationColor = votedColor

        // Votes color animation.
        mgpArrowColorAnimation = ValueAnimator.ofObject(
            ArgbEvaluator(),
            votedColor,
            remainingColor
        ).apply {
            startDelay = 1000
            duration = 150
            addUpdateListener {
                mgpArrow.cardUnvoteAnimationColor = it.animatedValue as Int
            }
            start()
        }

        // Example: votesTotal 3 and votesCurrent 1 give votesLeftNum 2, so the text uses words[2]
        // and the plural form for 2. The words array must have an entry for every possible
        // remaining count up to votesTotal.
        val votesLeftString: CharSequence = if (votesCurrent >= votesTotal) {
            customView.resources.getString(R.string.mgp_no_votes_left)
        } else {
            val words = customView.resources.getStringArray(R.array.numbers_to_words)
            val votesLeftNum = votesTotal - votesCurrent
            val votesLeftWord = words[votesLeftNum]
            val votes = customView.resources.getQuantityString(R.plurals.mgp_votes, votesLeftNum)
            val wholeString = customView.resources.getString(R.string.mgp_votes_left, votesLeftWord, votes)
            val semiBoldFont = ResourcesCompat.getFont(customView.context, R.font.lft_etica_nrk_super_semi_bold)
            val typeface = Typeface.create(semiBoldFont, Typeface.NORMAL)
            val spannableString = SpannableString(wholeString)
            val startIndex = wholeString.indexOf(votesLeftWord)
            // The span covers the number word, one character after it and the plural noun. That
            // relies on the format string putting the noun one character after the word: a word of
            // length 3 at index 10 with a noun of length 5 gives the span 10 to 19.
            val endIndex = wholeString.indexOf(votesLeftWord) + votesLeftWord.length + votes.length + 1
            spannableString.setSpan(CustomTypefaceSpan(typeface), startIndex, endIndex, 0)
            spannableString
        }
        answerText.text = votesLeftString
    }

    private fun showMGP(
        yourAnswer: Alternatives,
        hiddenResults: Boolean,
    ) {
        // Outside the MGP theme this does nothing, so the stars, fireworks, arrow and footer logo
        // keep their layout defaults.
        if (shouldUseMgpTheme) {
            starView = customView.findViewById(R.id.mgp_stars)
            starView!!.setVisible(true)
            lottieAnimation.setVisible(true)
            // votesCurrent and votesTotal are both 0 until animateMGPVotesCounter runs, so the arrow
            // stays hidden until then. It shows only when results are hidden and votes remain.
            if (hiddenResults && votesCurrent < votesTotal) {
                mgpArrow.visibility = View.VISIBLE
            } else {
                mgpArrow.visibility = View.GONE
            }
            // Fireworks play only for hidden results whose answer is an image or image emoji.
            if (hiddenResults && (yourAnswer.media?.type == "IMAGE" || yourAnswer.media?.type == "IMAGE_EMOJI")) {
                lottieAnimation.apply {
                    // Replaces that layer's position with the frame's start value instead of the
                    // interpolated one.
                    addValueCallback(
                        KeyPath(
                            "lottie_fyrverkeri_transparent",
                            "blåkrøll Outlines",
                            "Group 1"
                        ),
                        LottieProperty.TRANSFORM_POSITION
                    ) { frameInfo ->
                        PointF(
                            frameInfo.startValue.x,
                            frameInfo.startValue.y
                        )
                    }
                    enableMergePathsForKitKatAndAbove(true)
                    // Loops without end until clearListeners calls cancelAnimation.
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    playAnimation()
                }
            }
            // Under the MGP theme the footer logo is swapped for its light grey transparent
            // variant.
            customView.findViewById<AppCompatImageView>(R.id.nrk_super_logo_footer).setImageResource(R.drawable.ic_nrk_super_logo_light_grey_transparent)
        }
    }

    private fun showResults(
        alternativesRecyclerView: RecyclerView,
        context: Context,
        interaction: InteractionViewModel,
        yourAnswer: Alternatives
    ) {
        val yourAnswerView = customView.findViewById<TextView>(R.id.your_answer)

        // Hides the hidden-results container and its answer view, which only hideResults uses.
        setViewsGone(
            customView.findViewById(R.id.hidden_results),
            customView.findViewById(R.id.hidden_results_your_answer)
        )

        setViewsVisible(alternativesRecyclerView)
        // RecyclerView throws if stable ids are changed while the adapter has observers, so this
        // runs before buildListOfResults attaches the adapter.
        alternativeRecyclerAdapter?.setHasStableIds(true)

        // The answer's media type picks how the "you answered" line is drawn. Null media falls to
        // the plain text branch.
        when (yourAnswer.media?.type) {
            "IMAGE" -> {
                val imageUrl = yourAnswer.media?.url
                val circleDrawable = ContextCompat
                    .getDrawable(context, R.drawable.circle_colorized) as LayerDrawable
                val innerColorDrawable = circleDrawable
                    .findDrawableByLayerId(R.id.inner_color) as GradientDrawable
                // The circle takes the colour of the chosen alternative's index.
                innerColorDrawable.setColor(
                    ColorUtil.getColorFromIndex(
                        customView.context,
                        yourAnswer.indexInModel,
                        shouldUseMgpTheme
                    )
                )
                // Stored so the Glide.clear at the start of the next bind cancels this load if it
                // has not finished yet.
                imageTarget = Glide
                    .with(customView.context)
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // Not Implemented
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // Both drawables are sized to the span dimension, and the
                            // LayerDrawable draws the coloured circle under the circle-cropped
                            // image.
                            val prefix = customView.context.getString(R.string.you_answered)
                            val suffix = customView.context.getString(R.string.others_answered)
                            val size = context.resources.getDimensionPixelSize(R.dimen.image_span_size)
                            resource.setBounds(0, 0, size, size)
                            circleDrawable.setBounds(0, 0, size, size)
                            val drawable = LayerDrawable(arrayOf(circleDrawable, resource))
                                .apply { setBounds(0, 0, size, size) }
                            val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                            val spannableString = SpannableString(prefix + suffix)
                            // The ImageSpan replaces the single character at prefix.length, which
                            // is the suffix's first character. With a 10-character prefix the
                            // image stands in for index 10.
                            spannableString.setSpan(
                                span,
                                prefix.length,
                                prefix.length + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            yourAnswerView.setText(spannableString, TextView.BufferType.SPANNABLE)
                            // The image cannot be read aloud, so the accessibility text spells out
                            // the answer between the prefix and suffix.
                            yourAnswerView.contentDescription =
                                prefix + yourAnswer.text + suffix
                        }
                    })
                // The results list is built at once, without waiting for the image to arrive.
                buildListOfResults(alternativesRecyclerView, context)
            }

            "IMAGE_EMOJI" -> {
                val imageUrl = yourAnswer.media?.url
                val circleDrawable = ContextCompat
                    .getDrawable(context, R.drawable.circle_colorized) as LayerDrawable
                val innerColorDrawable = circleDrawable
                    .findDrawableByLayerId(R.id.inner_color) as GradientDrawable
                innerColorDrawable.setColor(
                    ColorUtil.getColorFromIndex(
                        customView.context,
                        yourAnswer.indexInModel,
                        shouldUseMgpTheme
                    )
                )
                imageTarget = Glide.with(customView.context)
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // Not Implemented
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            val prefix = customView.context.getString(R.string.you_answered)
                            val suffix = customView.context.getString(R.string.others_answered)
                            val size = context.resources.getDimensionPixelSize(R.dimen.image_span_size)
                            resource.setBounds(0, 0, size, size)
                            // Tints the loaded image to suit the answer's index colour before it
                            // is layered over the circle, which is the only step that differs from
                            // the IMAGE branch.
                            setImageTintBasedOnBackgroundColor(
                                yourAnswer.indexInModel,
                                context,
                                resource
                            )
                            circleDrawable.setBounds(0, 0, size, size)
                            val drawable = LayerDrawable(arrayOf(circleDrawable, resource))
                                .apply { setBounds(0, 0, size, size) }
                            val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                            val spannableString = SpannableString(prefix + suffix)
                            spannableString.setSpan(
                                span,
                                prefix.length,
                                prefix.length + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            yourAnswerView.setText(spannableString, TextView.BufferType.SPANNABLE)
                            yourAnswerView.contentDescription =
                                prefix + yourAnswer.text + suffix
                        }
                    })
                buildListOfResults(alternativesRecyclerView, context)
            }

            "EMOJI" -> {
                setViewsVisible(yourAnswerView)
                // The stored value is percent-encoded, and Uri.decode turns it back into the emoji
                // characters.
                val emoji = Uri.decode(yourAnswer.media?.value)
                val prefix = customView.context.getString(R.string.you_answered)
                val suffix = customView.context.getString(R.string.others_answered)
                yourAnswerView.contentDescription =
                    prefix + yourAnswer.text + suffix
                // The view and its full text are handed to InitCallback, which EmojiCompat runs
                // once it has finished initialising.
                EmojiCompat.get().registerInitCallback(InitCallback(yourAnswerView, prefix + emoji + suffix))
                buildListOfResults(alternativesRecyclerView, context)
            }

            else -> {
                setViewsVisible(yourAnswerView)
                val prefix = customView.context.getString(R.string.you_answered)
                val suffix = customView.context.getString(R.string.others_answered)
                val semiBoldFont = ResourcesCompat.getFont(context, R.font.lft_etica_nrk_super_semi_bold)
                val typeface = Typeface.create(semiBoldFont, Typeface.NORMAL)
                val spannableString = SpannableString(prefix + yourAnswer.text + suffix)
                // Only the answer text is set in semibold. A 4-character prefix and a 5-character
                // answer give a span from 4 to 9.
                spannableString.setSpan(CustomTypefaceSpan(typeface), prefix.length, prefix.length + yourAnswer.text.length, 0)
                yourAnswerView.text = spannableString
                buildListOfResults(alternativesRecyclerView, context)
            }
        }
    }

    private fun buildListOfResults(
        alternativesRecyclerView: RecyclerView,
        context: Context
    ) {
        alternativesRecyclerView.apply {
            // A vertical, non-reversed list.
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = alternativeRecyclerAdapter
        }

        // Removes the previous bind's listener first. Otherwise the null guard in
        // setUpRealTimeListener would keep that old listener, which is still bound to the previous
        // interaction's listRef.
        valueEventListener?.let { listener ->
            listRef?.removeEventListener(listener)
            valueEventListener = null
        }
        setUpRealTimeListener()
    }

    /**
     * The null guard makes repeated calls, such as from restartListeners, attach only one
     * listener.
     */
    fun setUpRealTimeListener() {
        if (valueEventListener == null)
            // addValueEventListener returns the listener it was given, so this field holds the
            // very object that is later removed.
            valueEventListener = listRef?.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Timber.e(databaseError.toException(), "Error while listening for result change")
                }

                override fun onDataChange(interactionSnapshot: DataSnapshot) {
                    // When the snapshot has no "votes" child, the vote count from bind is used as
                    // the total.
                    val totalVotes = interactionSnapshot.child("votes").getValue(Long::class.java) ?: numberOfVotes
                    // "alternatives/list" holds the keys of the alternatives in display order.
                    // Firebase returns such array-like nodes as a list.
                    if (interactionSnapshot.child("alternatives/list").value != null) {
                        val list: ArrayList<Any> =
                            interactionSnapshot.child("alternatives/list").value as ArrayList<Any>

                        // Each key's position in that list is passed to the Alternatives it
                        // produces.
                        val alternatives: List<Alternatives> =
                            list.mapIndexed { index, key ->
                                mapAlternatives(interactionSnapshot, key, index, totalVotes)
                            }
                        // An empty key list only re-sorts what the adapter already holds.
                        // Otherwise the mapped alternatives go to the adapter together with the
                        // total.
                        if (list.isEmpty()) alternativeRecyclerAdapter?.sortItems() else
                            alternativeRecyclerAdapter?.addItems(
                            alternatives, true, totalVotes
                        )
                    }
                }
            })
    }

    private fun mapAlternatives(
        interactionSnapshot: DataSnapshot,
        key: Any,
        index: Int,
        totalVotes: Long
    ): Alternatives {

        // Each key names a child under "alternatives", so a key k reads "alternatives/k".
        val alternativesChild = interactionSnapshot.child("alternatives/$key")
        // Firebase returns whole numbers as Long, and a missing or non-numeric count becomes 0.
        val votesCount = (alternativesChild.child("votes").value as? Long) ?: 0L
        return Alternatives(
            key.toString(),
            Media(
                alternativesChild.child("media/type").value.toString(),
                alternativesChild.child("media/url").value.toString(),
                alternativesChild.child("media/value").value.toString()
            ),
            alternativesChild.child("text").value.toString(),
            votesCount,
            totalVotes,
            index
        )
    }

    private fun hideResults(
        alternativesRecyclerView: RecyclerView,
        yourAnswer: Alternatives,
        context: Context
    ) {
        // Shows the hidden-results container and hides the list. The media type then picks exactly
        // one of imageView, emoji and textView to show.
        setViewsVisible(customView.findViewById<View>(R.id.hidden_results))
        setViewsGone(alternativesRecyclerView)
        when (yourAnswer.media?.type) {
            "IMAGE" -> {
                val imageUrl = yourAnswer.media?.url
                // The colour for the answer's index goes through ensureReadability and is used
                // with the answer text for the fallback, which Glide loads if the image request
                // fails.
                val color = ensureReadability(
                    ColorUtil.getColorFromIndex(
                        context,
                        yourAnswer.indexInModel,
                        shouldUseMgpTheme
                    ), context
                )
                val fallback = FallbackDrawable(yourAnswer.text, color)
                imageView.contentDescription = yourAnswer.text
                setViewsGone(emoji, textView)
                setViewsVisible(imageView)
                // This load is not stored in imageTarget. clearOnDetach ties the request to the
                // view's attachment instead.
                Glide
                    .with(customView)
                    .load(imageUrl)
                    .error(Glide.with(customView).load(fallback))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
                    .clearOnDetach()

                // The MGP theme adds padding and a coloured circle background around the image.
                if (shouldUseMgpTheme) {
                    val padding = context.resources.getDimensionPixelSize(R.dimen.image_border_padding)
                    imageView.setPadding(padding, padding, padding, padding)
                    setBackgroundColor(
                        yourAnswer, alternativesRecyclerView.context, imageView,
                        R.drawable.circle_colorized_with_padding
                    )
                }
            }

            "EMOJI" -> {
                setViewsVisible(emoji)
                setViewsGone(textView, imageView)
                val emojiValue = Uri.decode(yourAnswer.media?.value)
                EmojiCompat.get().registerInitCallback(InitCallback(emoji, emojiValue))
                emoji.contentDescription = yourAnswer.text
            }

            "IMAGE_EMOJI" -> {
                setViewsVisible(imageView)
                setViewsGone(emoji, textView)
                val imageUrl = yourAnswer.media?.url
                imageView.contentDescription = yourAnswer.text
                val color = ensureReadability(
                    ColorUtil.getColorFromIndex(
                        context,
                        yourAnswer.indexInModel,
                        shouldUseMgpTheme
                    ), context
                )
                val fallback = FallbackDrawable(yourAnswer.text, color)
                // A custom target is used so the drawable can be tinted right after it is set on
                // imageView. The fallback from the error request arrives through the same
                // callback.
                imageTarget = Glide
                    .with(customView)
                    .load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .error(Glide.with(customView).load(fallback))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // Not Implemented
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            imageView.setImageDrawable(resource)
                            setImageTintBasedOnBackgroundColor(
                                yourAnswer.indexInModel, context,
                                resource
                            )
                        }
                    })
                if (shouldUseMgpTheme) {
                    val padding = context.resources.getDimensionPixelSize(R.dimen.image_border_padding)
                    imageView.setPadding(padding, padding, padding, padding)
                    setBackgroundColor(
                        yourAnswer, alternativesRecyclerView.context, imageView,
                        R.drawable.circle_colorized_with_padding
                    )
                }
            }

            else -> {
                // Plain text answers show only the text view.
                setViewsGone(emoji, imageView)
                setViewsVisible(textView)
                textView.text = yourAnswer.text
            }
        }
    }

    /**
     * Detaches the realtime listener and stops the looping fireworks. The counter animators are
     * left running.
     */
    fun clearListeners() {
        valueEventListener?.let { listener ->
            listRef?.removeEventListener(listener)
            valueEventListener = null
        }
        lottieAnimation.cancelAnimation()
        scheduledTask?.cancel()
    }

    /**
     * The listener is reattached only when interaction is set and its results are shown. A null
     * interaction makes the comparison false.
     */
    fun restartListeners() {
        if (interaction?.properties?.isResultHidden == false) setUpRealTimeListener()
        // showMGP runs again only for image answers, the only case where the fireworks play. It
        // also adds the Lottie value callback again. yourAnswer is dereferenced only when the MGP
        // theme is on, because && stops early otherwise.
        if (shouldUseMgpTheme && (yourAnswer!!.media?.type == "IMAGE" || yourAnswer!!.media?.type == "IMAGE_EMOJI")) {
            showMGP(yourAnswer!!, shouldHideResults)
        }
    }
}
