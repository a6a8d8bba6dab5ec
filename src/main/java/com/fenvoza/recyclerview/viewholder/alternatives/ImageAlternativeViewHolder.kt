/*
 * Binds one image answer. Glide loads the alternative's media URL into a circle-cropped image, and
 * if that fails it loads a `FallbackDrawable` built from the alternative's text and colour.
 * Afterwards the description, the circular background and a vote-on-click listener are set.
 */
package com.fenvoza.recyclerview.viewholder.alternatives

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvoza.R
import com.fenvoza.customview.FallbackDrawable
import com.fenvoza.models.Alternatives
import com.fenvoza.recyclerview.viewholder.BaseViewHolder
import com.fenvoza.util.ColorUtil

class ImageAlternativeViewHolder(private val customView: View, shouldUseMgpTheme: Boolean) :
    BaseViewHolder(customView, shouldUseMgpTheme) {
    private lateinit var imageView: ImageView

    fun bind(
        alternative: Alternatives,
        context: Context,
        questionId: String,
        vote: (questionId: String, alternativeId: String) -> Unit
    ) {
        imageView = customView.findViewById(R.id.alternative_image)

        val mediaUrl = alternative.media?.url
        // The colour depends on the alternative's `indexInModel` and the theme flag, and is then
        // passed through `ensureReadability`.
        val color = ensureReadability(
            ColorUtil.getColorFromIndex(context, alternative.indexInModel, shouldUseMgpTheme), context)

        val errorDrawable = FallbackDrawable(alternative.text, color)

        // The request is bound to the view. The circle crop and the 2000 ms timeout are applied to
        // the primary request, while the error branch is a separate request for the fallback
        // drawable. `clearOnDetach` cancels the load when the view detaches.
        Glide
            .with(customView)
            .load(mediaUrl)
            .error(Glide.with(customView).load(errorDrawable))
            .apply(RequestOptions.circleCropTransform().timeout(2000))
            .into(imageView)
            .clearOnDetach()

        imageView.contentDescription = alternative.text

        setBackgroundColor(alternative, context, imageView, R.drawable.circle_colorized)
        imageView.setOnClickListener {
            vote(questionId, alternative.id)
        }
    }
}
