/*
 * Adapts FirebaseRemoteConfig to the FirebaseRemoteConfigWrapper interface. The suspend methods
 * await the fetch and activate tasks. The getters read single string, long or boolean keys from
 * the currently active values.
 */
package com.fenvoza.firebase

import android.text.format.DateUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenvoza.SuperMidasConstants
import kotlinx.coroutines.tasks.await

class FirebaseRemoteConfigWrapperImpl(private val firebaseRemoteConfig: FirebaseRemoteConfig) : FirebaseRemoteConfigWrapper {

    suspend override fun fetchAndActivate() {
        firebaseRemoteConfig.fetchAndActivate().await()
    }

    suspend override fun activate() {
        firebaseRemoteConfig.activate().await()
    }

    suspend override fun fetchCacheExpiration() {
        firebaseRemoteConfig.fetch(SuperMidasConstants.REMOTE_CONFIG_CACHE_EXPIRATION).await()
    }

    override fun getDatabaseUrl(): String {
        return firebaseRemoteConfig.getString("write_database_url")
    }

    override fun getPrivacyUrl(): String {
        return firebaseRemoteConfig.getString("privacy_url")
    }

    override fun getLoginRefreshInterval(): Long {
        // Seconds become milliseconds, and a zero or negative value falls back to one day: 0 s
        // gives 86,400,000 ms, while 60 s gives 60,000 ms.
        return firebaseRemoteConfig.getLong("login_refresh_interval_seconds").times(DateUtils.SECOND_IN_MILLIS).let {
            if (it > 0) it else DateUtils.DAY_IN_MILLIS
        }
    }

    override fun isMgpTheme(): Boolean {
        return firebaseRemoteConfig.getBoolean("mgp_theme_enabled")
    }
}
