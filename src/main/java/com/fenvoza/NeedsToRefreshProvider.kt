/*
 * Decides whether a refresh is due by adding the remote-config login refresh interval to the last
 * stored refresh time, and stores that time in a private SharedPreferences file. Until
 * persistRefreshTimestamp has been called, the stored time reads as 0, so a refresh is due as soon
 * as now reaches the interval itself.
 */
package com.fenvoza

import android.content.Context
import android.content.SharedPreferences
import com.fenvoza.firebase.FirebaseRemoteConfigWrapper

private const val REFRESH_TIMESTAMP_KEY = "refresh_timestamp_key"
private const val REFRESH_TIMESTAMP_FILE_NAME = "needs_to_refresh_firebase"

/**
 * Tells when the sign-in must be refreshed. Both timestamps are in milliseconds.
 */
interface NeedsToRefreshProvider {
    fun needsToRefresh(now: Long = System.currentTimeMillis()): Boolean
    fun persistRefreshTimestamp(now: Long = System.currentTimeMillis())
}

class NeedsToRefreshProviderImpl(
    private val sharedPrefs: SharedPreferences,
    private val firebaseRemoteConfigWrapper: FirebaseRemoteConfigWrapper
) : NeedsToRefreshProvider {

    companion object {
        fun create(
            context: Context,
            firebaseRemoteConfigWrapper: FirebaseRemoteConfigWrapper
        ): NeedsToRefreshProvider {
            val sharedPref = context.getSharedPreferences(
                REFRESH_TIMESTAMP_FILE_NAME,
                Context.MODE_PRIVATE
            )
            return NeedsToRefreshProviderImpl(
                sharedPref,
                firebaseRemoteConfigWrapper
            )
        }
    }

    override fun needsToRefresh(now: Long): Boolean {
        val savedRefreshTimestamp = sharedPrefs.getLong(REFRESH_TIMESTAMP_KEY, 0L)
        val requiredRefreshTimestamp =
            savedRefreshTimestamp + firebaseRemoteConfigWrapper.getLoginRefreshInterval()
        // Equality counts as due: with a saved time of 1000 and an interval of 500,
        // needsToRefresh(1500) returns true and needsToRefresh(1499) returns false.
        return requiredRefreshTimestamp <= now
    }

    override fun persistRefreshTimestamp(now: Long) {
        // apply writes in the background, so the new time is visible to later reads through these
        // prefs right away, but it is not yet committed to disk.
        sharedPrefs.edit().putLong(REFRESH_TIMESTAMP_KEY, now).apply()
    }
}
