/*
 * Immutable data class implementing Vote through four overridden identifier properties.
 */
package com.fenvoza.models

data class VoteWithoutSegment(
    override val uid: String,
    override val channelId: Long,
    override val pollId: Long,
    override val alternativeId: Long
)
    : Vote
