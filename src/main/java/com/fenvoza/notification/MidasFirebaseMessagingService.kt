/*
 * Shows incoming Firebase push messages as high-priority notifications and re-subscribes to the
 * topic when the messaging token changes. onMessageReceived logs receipt, makes sure the channel
 * exists, then builds a big-text notification. Tapping it opens MainActivity, and swiping it away
 * fires DismissNotificationBroadcastReceiver, which logs the dismissal. The channel and
 * notification id constants are shared by channel creation and posting. onNewToken reads a
 * subscribed flag from the fcm_notification preferences to decide whether to subscribe again.
 */
package com.fenvoza.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenvoza.MainActivity
import com.fenvoza.R
import com.fenvoza.SuperMidasConstants
import com.fenvoza.analytics.GaEvent
import com.fenvoza.analytics.GaTracker

internal const val NOTIFICATION_CHANNEL_NAME = "Spørsmål"

internal const val NOTIFICATION_CHANNEL_DESCRIPTION = "Her kommer det nye spørsmål hver dag!"

internal const val NOTIFICATION_CHANNEL_ID = "question_channel_id"

/**
 * Every message reuses this id, so a new notification replaces one still on screen.
 */
internal const val NOTIFICATION_ID = 0

class MidasFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // Messages without a notification payload are ignored entirely, including the analytics
        // event.
        message.notification?.also { pushNotification ->
            GaTracker.create(this).log(GaEvent.PushNotification.Received)
            // Must run before notify, because on API 26+ a notification posted to a missing
            // channel is not shown.
            createChannelIdIfNotExists()
            val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
                val bigText = NotificationCompat.BigTextStyle().also {
                    // A null body becomes empty expanded text, and the title is set only when it
                    // is non-null and non-empty.
                    it.bigText(pushNotification.body ?: "")
                    pushNotification.title?.also { pushTitle ->
                        if(pushTitle.isNotEmpty()) {
                            it.setBigContentTitle(pushNotification.title)
                        }
                    }
                }
                setContentIntent(getContentIntent())
                setSmallIcon(R.drawable.ic_pushvarselikon)
                color = ContextCompat.getColor(this@MidasFirebaseMessagingService, R.color.colorAccent)
                priority = NotificationCompat.PRIORITY_HIGH
                setStyle(bigText)
                // Swiping the notification away sends the notification_dismissed broadcast that
                // the receiver checks for.
                setDeleteIntent(getDeleteIntent())
                setGroup(SuperMidasConstants.FCM_TOPIC_NAME)
                setAutoCancel(true)
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID, builder.build())
        }
    }

    private fun getContentIntent(): PendingIntent {
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("startedFromNotification", true)
        }
        // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
        // FLAG_CANCEL_CURRENT.
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_CANCEL_CURRENT
        return PendingIntent.getActivity(
            this@MidasFirebaseMessagingService, 0, launchIntent, flag
        )
    }

    private fun getDeleteIntent(): PendingIntent {
        val intent = Intent(applicationContext, DismissNotificationBroadcastReceiver::class.java)
        // This action string must match the case-insensitive check in
        // DismissNotificationBroadcastReceiver.onReceive, or the dismissal is not logged.
        intent.action = "notification_dismissed"
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_CANCEL_CURRENT
        return PendingIntent.getBroadcast(applicationContext, 0, intent, flag)
    }

    override fun onNewToken(token: String) {
        // A missing preference counts as false, so no topic subscription happens until the flag
        // has been written as true.
        val hasSubscribed = applicationContext.getSharedPreferences("fcm_notification", Context.MODE_PRIVATE)
            .getBoolean("subscribed", false)
        GaTracker.create(this).log(
            GaEvent.PushNotification.NewFcmToken(hasSubscribed)
        )
        // Only users who had subscribed are put back on the topic after a token refresh.
        if(hasSubscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic(SuperMidasConstants.FCM_TOPIC_NAME)
        }
    }

    private fun createChannelIdIfNotExists() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NotificationManager::class.java)

            // Skips creation when a channel with this id is already registered, so its settings
            // are left unchanged.
            val hasChannel = notificationManager.notificationChannels.any {
                it.id == NOTIFICATION_CHANNEL_ID
            }
            if(!hasChannel) {
                val importance = NotificationManager.IMPORTANCE_HIGH

                val channel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance
                ).apply {
                    description = NOTIFICATION_CHANNEL_DESCRIPTION
                }
                // Register the channel with the system
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
