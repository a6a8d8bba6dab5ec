package com.fenvoza.models

/**
 * Ids are numeric here; string ids are converted by createVote.
 */
interface Vote {
    val uid: String
    val channelId: Long
    val pollId: Long
    val alternativeId: Long
}
