/*
 * Raw interaction record from Firebase Realtime Database. Alternatives and properties stay untyped
 * maps, each defaulting to a single empty-string entry.
 */
package com.fenvoza.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Interaction(
    val alternatives: Map<String, Any> = mapOf("" to ""),
    val properties: Map<String, Any> = mapOf("" to ""),
    val status: String = "",
    val title: String = "",
    val type: String = "",
    val votes: Long = 0
)
