/*
 * Holds a database chosen at runtime by URL for later lookup.
 */
package com.fenvoza.firebase

interface FirebaseDatabaseProvider {
    fun setDatabase(url: String)
    fun getDatabase(): FirebaseDatabaseWrapper?
}
