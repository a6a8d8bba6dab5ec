/*
 * Typed interaction item in the InteractionViews hierarchy that overrides id; totalInteractions is
 * mutable and starts at zero.
 */
package com.fenvoza.models

class InteractionViewModel(
    override val id: String,
    val alternatives: List<Alternatives>,
    val properties: Properties,
    val status: String,
    val title: String,
    val type: String,
    val votes: Long
) : InteractionViews() {
    var totalInteractions = 0
}
