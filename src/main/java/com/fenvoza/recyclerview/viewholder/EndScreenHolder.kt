/*
 * Binds the closing page. It picks the end animation by orientation and swaps in the MGP animation
 * and background when that theme is on. It counts how many times the page has been bound in the
 * fcm_notification preferences, and its privacy link opens WebViewActivity.
 */
package com.fenvoza.recyclerview.viewholder

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.edit

import com.airbnb.lottie.LottieAnimationView
import com.fenvoza.R
import com.fenvoza.WebViewActivity

class EndScreenHolder(
    private val customView: View,
    shouldUseMgpTheme: Boolean
) : BaseViewHolder(customView, shouldUseMgpTheme) {

    fun bind() {
        val animation: LottieAnimationView = customView.findViewById(R.id.lottie_exit_animation)
        val root: AppCompatImageView = customView.findViewById(R.id.background)
        val privacyLink: AppCompatTextView = customView.findViewById(R.id.privacy_link)

        val orientation = customView.context.resources.configuration.orientation
        // Landscape uses its own animation, centred inside the view. Portrait fills the view and
        // crops.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            animation.setAnimation(R.raw.slutt_land)
            animation.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            animation.setAnimation(R.raw.slutt)
            animation.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        animation.enableMergePathsForKitKatAndAbove(true)

        // This runs after the orientation choice, so mgp_slutt replaces either orientation's
        // animation while the scale type chosen above stays.
        if (shouldUseMgpTheme) {
            animation.setAnimation(R.raw.mgp_slutt)
            root.setImageResource(R.drawable.mgp_background)
        }

        // The count is read and then written back plus one. It starts from 0 when the key is
        // absent, so a third bind stores 3. Rebinding the same holder counts again.
        val times =
            customView.context.getSharedPreferences(
                "fcm_notification",
                Context.MODE_PRIVATE
            ).getInt(
                "times", 0
            )

        customView.context.getSharedPreferences(
            "fcm_notification",
            Context.MODE_PRIVATE
        ).edit {
            putInt(
                "times",
                times + 1
            )
        }

        // A new listener replaces the previous one on every bind.
        privacyLink.setOnClickListener {
            ContextCompat.startActivity(
                customView.context,
                Intent(customView.context, WebViewActivity::class.java),
                null
            )
        }
    }
}
