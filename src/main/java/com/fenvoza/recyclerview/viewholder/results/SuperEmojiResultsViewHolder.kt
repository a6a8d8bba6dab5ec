package com.fenvoza.recyclerview.viewholder.results

import android.annotation.SuppressLint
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
import com.fenvoza.util.ColorUtil

/*
Viewholder that deals with super emoji results.
 */

@SuppressLint("CheckResult")
class SuperEmojiResultsViewHolder(val customView: View, shouldUseMgpTheme: Boolean) :
    ResultViewHolder(customView, shouldUseMgpTheme) {

    lateinit var imageView: ImageView
    private var imageTarget: CustomTarget<Drawable>? = null

    fun bind(alternative: Alternatives, context: Context, currentNumberOfVotes: Long) {

        this.totalVotes = currentNumberOfVotes
        imageView = customView.findViewById(R.id.image)

        val imageUrl = alternative.media?.url

        imageView.contentDescription = alternative.text

        val alternativeColor = ColorUtil.getColorFromIndex(
            context,
            alternative.indexInModel,
            shouldUseMgpTheme
        )

        val readableColor =
            ensureReadability(alternativeColor, context)

        val fallbackDrawable = FallbackDrawable(alternative.text, readableColor)

        // The colored circle is set before the load begins, so it shows while the image is
        // pending.
        setBackgroundColor(
            alternative,
            context,
            imageView,
            R.drawable.circle_colorized_with_padding
        )

        // A CustomTarget is used so the tint can be chosen from the loaded drawable. The error
        // fallback arrives through the same callback, so it gets tinted too. The empty
        // onLoadCleared leaves the last image in place. The earlier binding's load is cleared
        // first, so it cannot land in this row.
        Glide.with(customView.context).clear(imageTarget)
        imageTarget = Glide.with(customView.context).load(imageUrl).apply(
            RequestOptions.circleCropTransform()
        ).error(Glide.with(customView).load(fallbackDrawable)).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                imageView.setImageDrawable(resource)
                setImageTintBasedOnBackgroundColor(alternative.indexInModel, context, resource)

            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })

        setPercentageViewColor(alternative)
    }
}
