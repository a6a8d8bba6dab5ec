/*
 * Interaction properties from Firebase; isResultHidden defaults to false, and unknown fields are
 * ignored.
 */
package com.fenvoza.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Properties(
    val isResultHidden: Boolean = false
)
