/*
 * Declares two logging overloads and a factory that wraps a configured Analytics Tracker in
 * GaTrackerImpl.
 */
package com.fenvoza.analytics

import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.fenvoza.R

interface GaTracker {
	fun log(event: DeviceVerificationEvent)
	fun log(event: GaEvent)

	companion object {
		fun create(context: Context): GaTracker = GaTrackerImpl(createTracker(context))
		private fun createTracker(context: Context): Tracker {
			// Builds the tracker from the global_tracker XML configuration, then sets its app id
			// and turns on IP anonymization.
			val tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker)
			tracker.setAppId("example.app.id")
			tracker.setAnonymizeIp(true)
			return tracker
		}
	}
}
