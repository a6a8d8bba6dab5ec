/*
 * Builds an Analytics event hit from each event and sends it through the single Tracker passed in.
 */
package com.fenvoza.analytics

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GaTrackerImpl(private val tracker: Tracker): GaTracker {
	override fun log(event: DeviceVerificationEvent) {
		tracker.send(
			HitBuilders.EventBuilder()
				.setCategory(event.category)
				.setAction(event.action)
				.setLabel(event.label)
				.build()
		)
	}

	override fun log(event: GaEvent) {
		tracker.send(HitBuilders.EventBuilder()
			.setCategory(event.category)
			.setAction(event.action)
			.apply {
				event.label?.let { setLabel(it) }
				event.nonInteraction?.let { setNonInteraction(it) }
				event.value?.let { setValue(it) }
			}
			.build())
	}
}
