/*
 * Binds an image result row: it loads the alternative's media URL into a circle-cropped ImageView
 * with Glide, with a fallback drawable built from the alternative's text and an index-based
 * colour, then sets the view's background and the percentage bar colour.
 */
package com.fenvoza.recyclerview.viewholder.results

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvoza.R
import com.fenvoza.customview.FallbackDrawable
import com.fenvoza.models.Alternatives
import com.fenvoza.util.ColorUtil

class ImageResultsViewHolder(
    val customView: View,
    shouldUseMgpTheme: Boolean
) :
    ResultViewHolder(customView, shouldUseMgpTheme) {

    lateinit var imageView: ImageView

    fun bind(alternative: Alternatives, context: Context, currentNumberOfVotes: Long) {
        totalVotes = currentNumberOfVotes
        imageView = customView.findViewById(R.id.image)
        val imageUrl = alternative.media?.url
        // The colour comes from the alternative's position in the model, so the image background,
        // the fallback and the percentage bar all share one hue.
        val alternativeColor = ColorUtil.getColorFromIndex(
            context,
            alternative.indexInModel,
            shouldUseMgpTheme
        )

        val readableColor =
            ensureReadability(alternativeColor, context)

        val fallbackDrawable = FallbackDrawable(alternative.text, readableColor)

        // If the URL load fails or passes the 2000 ms timeout, the error request shows the
        // fallback drawable. clearOnDetach clears the request when the view detaches, so a
        // recycled row does not receive a stale image.
        Glide.with(customView)
            .load(imageUrl)
            .error(Glide.with(customView).load(fallbackDrawable))
            .apply(RequestOptions.circleCropTransform().timeout(2000))
            .into(imageView).clearOnDetach()

        imageView.contentDescription = alternative.text

        setBackgroundColor(
            alternative,
            context,
            imageView,
            R.drawable.circle_colorized_with_padding
        )

        setPercentageViewColor(alternative)
    }
}
