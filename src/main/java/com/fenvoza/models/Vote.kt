/*
 * Declares the vote shape and builds a vote from a nullable Claim. With no claim it makes a
 * VoteWithoutSegment; otherwise it makes a VoteWithSegment whose segment is the claim's
 * verificationLevel.
 */
package com.fenvoza.models

import com.fenvoza.Claim

interface Vote {
    val uid: String
    val channelId: Long
    val pollId: Long
    val alternativeId: Long
}

/**
 * Both ids must parse as longs, or toLong throws; channelId is fixed at 1 in both branches.
 */
fun Claim?.createVote(uid: String, interactionId: String, alternativeId: String): Vote =
    when (this) {
        null -> VoteWithoutSegment(
            uid = uid,
            channelId = 1L,
            pollId = interactionId.toLong(),
            alternativeId = alternativeId.toLong()
        )
        else -> VoteWithSegment(
            uid = uid,
            channelId = 1L,
            pollId = interactionId.toLong(),
            alternativeId = alternativeId.toLong(),
            segment = this.verificationLevel.toLong()
        )
    }
