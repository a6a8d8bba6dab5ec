/*
 * One alternative of an interaction, read from Firebase Realtime Database; the defaults allow
 * no-argument construction, and extra fields are ignored.
 */
package com.fenvoza.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Alternatives(
    val id: String = "",
    val media: Media? = null,
    val text: String = "",
    val votes: Long = 0,
    var totalVotes: Long = 0,
    var indexInModel: Int = 0
)
