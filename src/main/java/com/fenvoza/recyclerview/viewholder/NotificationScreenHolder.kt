/*
 * Binds the prompt that asks about notifications. Accept only calls the callback given at
 * construction. Decline unsubscribes from the FCM topic, stores subscribed as false and asks the
 * caller to remove this row.
 */
package com.fenvoza.recyclerview.viewholder

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.messaging.FirebaseMessaging
import com.fenvoza.R
import com.fenvoza.SuperMidasConstants

class NotificationScreenHolder(
    private val customView: View,
    shouldUseMgpTheme: Boolean,
    private val onRequestNotificationPermission: () -> Unit
) : BaseViewHolder(customView, shouldUseMgpTheme) {

    /**
     * Both buttons are assigned in bind, so reading them before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var acceptNotification: AppCompatTextView
    private lateinit var declineNotification: AppCompatTextView

    fun bind(removeItem: (Int) -> Unit) {

        acceptNotification = customView.findViewById(R.id.accept_notificaiton)
        declineNotification = customView.findViewById(R.id.decline_notification)
        val bellAnimation = customView.findViewById<LottieAnimationView>(R.id.bell_animation)
        bellAnimation.enableMergePathsForKitKatAndAbove(true)

        acceptNotification.setOnClickListener {

            onRequestNotificationPermission()
        }

        declineNotification.setOnClickListener {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(SuperMidasConstants.FCM_TOPIC_NAME)
            customView.context.getSharedPreferences("fcm_notification", Context.MODE_PRIVATE).edit().putBoolean("subscribed", false).apply()
            // The position is read when the button is clicked, not when the row is bound, so it
            // reflects any moves since binding.
            removeItem(absoluteAdapterPosition)
        }
    }
}
