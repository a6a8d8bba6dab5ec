/*
 * Records the shard value as the "shard" user property on the wrapped analytics instance.
 */
package com.fenvoza.firebase

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsWrapperImpl(private val firebaseAnalytics: FirebaseAnalytics) : FirebaseAnalyticsWrapper {
    override fun setShard(value: String) {
        firebaseAnalytics.setUserProperty("shard", value)
    }
}
