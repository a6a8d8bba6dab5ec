/*
 * Picks a fallback shard URL uniformly at random from a fixed list chosen by environment: the
 * stage list when env is exactly "stage", otherwise the production list.
 */
package com.fenvoza.firebase

import kotlin.random.Random

class FirebaseFallbackShardsImpl(private val env: String) : FirebaseFallbackShards {
    override fun generateRandomShardUrl(): String {
        val shards = getShards(env)
        // Draws an index over the whole list, e.g. 0..7 for the eight production URLs, so each
        // shard is equally likely.
        val index = shards.indices.random(Random.Default)
        return shards[index]
    }

    private fun getShards(env: String): List<String> {
        // Any env value other than "stage", including differently cased ones such as "Stage", gets
        // the production shards.
        return if (env == "stage") getStageShards() else getProdShards()
    }

    private fun getProdShards(): List<String> {
        return listOf(
            "https://shard-prod-01.example",
            "https://shard-prod-02.example",
            "https://shard-prod-03.example",
            "https://shard-prod-04.example",
            "https://shard-prod-05.example",
            "https://shard-prod-06.example",
            "https://shard-prod-07.example",
            "https://shard-prod-08.example"
        )
    }

    private fun getStageShards(): List<String> {
        return listOf(
            "https://shard-stage-1.example",
            "https://shard-stage-2.example",
            "https://shard-stage-3.example",
            "https://shard-stage-4.example",
            "https://shard-stage-5.example",
            "https://shard-stage-6.example",
            "https://shard-stage-7.example"
        )
    }
}
