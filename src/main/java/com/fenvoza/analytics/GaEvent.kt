/*
 * Defines the closed set of analytics events, each fixing a category, an action and an optional
 * label, value and non-interaction flag that GaTrackerImpl copies into a hit. Schedule events
 * build their labels from ids, while push notification events carry no label.
 */
package com.fenvoza.analytics

sealed class GaEvent(
    val category: String,
    open val action: String,
    open val label: String?,
    open val value: Long? = null,
    open val nonInteraction: Boolean? = null) {

	/**
	 * The base constructor receives only the category, action and label, so value and
	 * nonInteraction reach readers through these overriding properties.
	 */
	sealed class Interaction(override val action: String, override val label: String?, override val value: Long? = null, override val nonInteraction: Boolean? = null): GaEvent("Schedule", action, label) {
		data class ScheduledStart(val scheduleId: String): Interaction("start", scheduleId, nonInteraction = true)
		data class ScheduledEnd(val scheduleId: String): Interaction("end", scheduleId, nonInteraction = true)

		data class QuizAnswer(val alternativeId: Long, val interactionId: String, val scheduleId: String): Interaction("interaction answer", "$scheduleId,$interactionId", alternativeId)
		/**
		 * An empty interactionId gives the label "s1" for scheduleId "s1"; otherwise the label is
		 * "s1,i2".
		 */
		data class QuestionListRefresh(val interactionId: String, val scheduleId: String): Interaction("schedule refresh", if(interactionId.isEmpty()) scheduleId else "$scheduleId,$interactionId")
	}

	sealed class PushNotification(override val action: String, override val nonInteraction: Boolean? = null) : GaEvent("Push Notification", action, null) {
		object Open: PushNotification("open")
		object Dismiss: PushNotification("dismiss")

		object Received: PushNotification("received foreground", true)
		data class NewFcmToken(val isSubscribed: Boolean): PushNotification("new fcm token (is subscribed: $isSubscribed)", true)
	}
}
