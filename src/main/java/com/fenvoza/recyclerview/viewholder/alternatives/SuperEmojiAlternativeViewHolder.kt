/*
 * Binds one "super emoji" answer. It works like the image holder, but Glide delivers the result
 * into a `CustomTarget` kept in `imageTarget`. That lets the drawable both be shown and be passed
 * to `setImageTintBasedOnBackgroundColor`. Each bind first clears the target from the previous
 * bind, so a late result cannot reach a recycled row. The background uses the padded circle
 * drawable.
 */
package com.fenvoza.recyclerview.viewholder.alternatives

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fenvoza.R
import com.fenvoza.customview.FallbackDrawable
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.util.ColorUtil

class SuperEmojiAlternativeViewHolder(private val customView: View, shouldUseMgpTheme: Boolean) :
    BaseViewHolder(customView, shouldUseMgpTheme) {
    private lateinit var imageView: ImageView
    /**
     * Holds the target from the most recent bind, and stays null until the first bind.
     */
    private var imageTarget: CustomTarget<Drawable>? = null

    fun bind(
        alternative: Alternatives,
        context: Context,
        questionId: String,
        vote: (questionId: String, alternativeId: String) -> Unit
    ) {
        imageView = customView.findViewById(R.id.super_emoji_image)
        val mediaUrl = alternative.media?.url

        imageView.contentDescription = alternative.text

        setBackgroundColor(alternative, context, imageView, R.drawable.circle_colorized_with_padding)

        val color = ensureReadability(
            ColorUtil.getColorFromIndex(context, alternative.indexInModel, shouldUseMgpTheme), context)

        val errorDrawable = FallbackDrawable(alternative.text, color)

        // A CustomTarget is used so the loaded drawable can also drive the tint, not just be
        // displayed. The earlier binding's load is cleared first, so it cannot land in this row.
        Glide.with(customView.context).clear(imageTarget)
        // `into` returns the target it was given, so the field holds the anonymous target created
        // below.
        imageTarget = Glide
            .with(customView.context)
            .load(mediaUrl)
            .apply(RequestOptions.circleCropTransform())
            .error(Glide.with(customView).load(errorDrawable))
            .into(object : CustomTarget<Drawable>() {
                // The error request delivers to this same target, so the fallback drawable is also
                // displayed and used for the tint. The alternative and context are the ones
                // captured in this bind.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView.setImageDrawable(resource)
                    setImageTintBasedOnBackgroundColor(alternative.indexInModel, context, resource)
                }


                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })


        imageView.setOnClickListener {
            vote(questionId, alternative.id)
        }
    }


}
