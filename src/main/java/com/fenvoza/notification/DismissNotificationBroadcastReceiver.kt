/*
 * Receives the broadcast fired when a push notification is swiped away and logs a dismissal
 * analytics event.
 */
package com.fenvoza.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenvoza.analytics.GaEvent
import com.fenvoza.analytics.GaTracker

class DismissNotificationBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The action match ignores case, and a null context or intent is dropped silently.
        if (context != null && intent?.action?.equals("notification_dismissed", true) == true) {
            GaTracker.create(context).log(GaEvent.PushNotification.Dismiss)
        }
    }
}
