/*
 * Vote variant that adds a segment value to the four shared fields.
 */
package com.fenvoza.models

data class VoteWithSegment(
    override val uid: String,
    override val channelId: Long,
    override val pollId: Long,
    override val alternativeId: Long,

    val segment: Long
) : Vote
