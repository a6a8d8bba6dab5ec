/*
 * Serializable holder for one integer read from the JSON field verification_level.
 */
package com.fenvoza

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class Claim(
        @SerialName("verification_level") val verificationLevel: Int)
