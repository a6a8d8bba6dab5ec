/*
 * Abstracts fetching and activating remote config, and reading typed values such as the database
 * URL.
 */
package com.fenvoza.firebase

interface FirebaseRemoteConfigWrapper {
    suspend fun fetchAndActivate()
    suspend fun activate()
    suspend fun fetchCacheExpiration()
    fun getDatabaseUrl(): String
    fun getLoginRefreshInterval(): Long
    fun isMgpTheme(): Boolean
    fun getPrivacyUrl(): String
}
