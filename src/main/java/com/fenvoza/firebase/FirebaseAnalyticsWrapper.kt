/*
 * Abstracts recording the shard a user is on for analytics.
 */
package com.fenvoza.firebase

interface FirebaseAnalyticsWrapper {
    fun setShard(value: String)
}
