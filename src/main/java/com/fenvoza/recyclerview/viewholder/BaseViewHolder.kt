package com.fenvoza.recyclerview.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.fenvoza.R
import com.fenvoza.models.Alternatives
import com.fenvoza.util.ColorUtil

/**
 * A abstract base class for view holders which extends the RecyclerView.ViewHolder.
 * This class provides common functionality that can be used by derived view holder classes.
 *
 * @param customView The view associated with the view holder.
 * @param shouldUseMgpTheme Indicates if the MGP theme should be used.
 */
abstract class BaseViewHolder(customView: View, val shouldUseMgpTheme: Boolean) :
    RecyclerView.ViewHolder(customView) {

    /**
     * Sets the background color of a view based on the alternative's index in the model and the MGP theme.
     * It uses a GradientDrawable and sets the corner radius to half the view's height.
     *
     * @param alternative The Alternative object containing information about the color index
     * @param context The context used to retrieve resources
     * @param view The view whose background color will be set
     * @param drawableId The resource ID of the drawable to use as background
     */
    fun setBackgroundColor(
        alternative: Alternatives,
        context: Context,
        view: View,
        @DrawableRes drawableId: Int
    ) {
        // The colour comes from the item's indexInModel combined with the theme flag.
        val color =
            ColorUtil.getColorFromIndex(context, alternative.indexInModel, shouldUseMgpTheme)
        // drawableId must be a layer-list whose R.id.inner_color layer is a shape. Any other
        // resource makes these casts throw ClassCastException. mutate() keeps this view's colour
        // and radius out of the state that other users of the resource share.
        val drawable = ContextCompat.getDrawable(context, drawableId)?.mutate() as LayerDrawable
        val innerDrawable = drawable.findDrawableByLayerId(R.id.inner_color) as GradientDrawable

        // Height is 0 until layout, so the radius is set after the first layout pass and the
        // listener then removes itself. For example, a view 48 px tall gets a 24 px radius.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            CornerRadiusOnLayoutListener(view, innerDrawable, view)
        )

        innerDrawable.setColor(color)
        view.background = drawable
    }

    /**
     * Sets the image tint of a drawable based on the difference in contrast
     * between two different color sets (dark or white) and a given color index and context.
     *
     * @param index The index of the color to be used in getColorFromIndex function.
     * @param context The context of the application or activity.
     * @param drawable The drawable to which the tint will be applied.
     */
    fun setImageTintBasedOnBackgroundColor(index: Int, context: Context, drawable: Drawable) {
        val color = ColorUtil.getColorFromIndex(context, index, shouldUseMgpTheme)
        val darkColor = ContextCompat.getColor(context, R.color.text_color_dark)
        val whiteColor = ContextCompat.getColor(context, R.color.white)

        // calculateContrast throws IllegalArgumentException when the background colour is not
        // opaque.
        val darkContrast = ColorUtils.calculateContrast(darkColor, color)
        val whiteContrast = ColorUtils.calculateContrast(whiteColor, color)

        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
        // When both contrasts are equal, the dark colour is used.
        if (darkContrast < whiteContrast) {
            DrawableCompat.setTint(wrappedDrawable, whiteColor)
        } else {
            DrawableCompat.setTint(wrappedDrawable, darkColor)
        }
    }

    /**
     * Sets the alignment of the vote count text based on the width of the percentage view.
     * This function utilizes a `TextAlignmentOnLayoutListener` to ensure the alignment is set correctly during layout changes.
     *
     */
    fun setTextAlignment(percentageView: View, numberOfVotes: TextView, progress: ConstraintLayout) {
        // A new ConstraintSet is made per call. The listener clones the root's current constraints
        // into it before editing.
        val constraintSet = ConstraintSet()
        // once laid out, align the vote count to the parent's left when the bar is narrower than the text, else next to the indicator
        percentageView.viewTreeObserver.addOnGlobalLayoutListener(
            TextAlignmentOnLayoutListener(percentageView, percentageView, numberOfVotes, constraintSet, progress)
        )
    }

    /**
     * The function compares the contrast ratio of the text colors (light and dark)
     * against the provided background color and returns the most suitable text color
     * based on readability.
     *
     * @param backgroundColor The color of the background as an integer.
     * @param context The application context is used to access the resources to get
     *                the text colors.
     * @return The most readable text color (dark or light) as an integer value
     *         depending on the provided background color.
     */
    fun ensureReadability(backgroundColor: Int, context: Context): Int {
        val darkTextColor = ContextCompat.getColor(context, R.color.interaction_item_dark_text)
        val lightTextColor = ContextCompat.getColor(context, R.color.interaction_item_light_text)

        // Equal contrast ratios (range 1 to 21) fall through to the dark colour. A non-opaque
        // background throws.
        val darkContrast = ColorUtils.calculateContrast(darkTextColor, backgroundColor)
        val lightContrast = ColorUtils.calculateContrast(lightTextColor, backgroundColor)

        // Return dark or light text color based on the higher contrast ratio
        return if (lightContrast > darkContrast) lightTextColor else darkTextColor
    }

    /**
     * Sets up what question and results pages share, and returns their alternatives list.
     */
    fun setupPage(context: Context, statusBarHeight: Int?, totalInteractions: Int): RecyclerView {
        val element = itemView.findViewById<View>(R.id.item_decoration_view)
        statusBarHeight?.let {
            element.layoutParams = element.layoutParams.apply {
                // Extends the decoration view by the status bar height. When the height is null
                // the layout params are left as they are.
                height = element.resources.getDimensionPixelSize(R.dimen.indicator_height) + it
            }
        }
        // The announced position is one-based.
        element.contentDescription = context.getString(
            R.string.results_number_accessibility, (absoluteAdapterPosition + 1).toString(),
            totalInteractions.toString()
        )
        val alternativesRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.alternatives_recycler_view).apply {
                // The inner list must not take focus, so focus goes to the scroll view, which
                // starts at the top.
                isFocusableInTouchMode = false
                isFocusable = false
            }
        itemView.findViewById<NestedScrollView>(R.id.nested_scrollview).apply {
            requestFocus()
            scrollTo(0, 0)
        }

        // Holders are reused and bind runs on every reuse, so the divider is added only the first
        // time.
        if (alternativesRecyclerView.itemDecorationCount == 0) {
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(
                ContextCompat.getDrawable(context, R.drawable.alternative_list_divider)!!
            )
            alternativesRecyclerView.addItemDecoration(divider)
        }
        return alternativesRecyclerView
    }
}
