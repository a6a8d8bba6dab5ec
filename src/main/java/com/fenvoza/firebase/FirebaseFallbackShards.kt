/*
 * Abstracts picking a random shard URL to fall back on.
 */
package com.fenvoza.firebase

interface FirebaseFallbackShards {
    fun generateRandomShardUrl(): String
}
