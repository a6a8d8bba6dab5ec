/*
 * Maps an optional integer: -1 is UNVERIFIED, 1 is VERIFIED, and any other value, including null,
 * is UNKNOWN.
 */
package com.fenvoza

enum class VerificationLevel {
    VERIFIED,
    UNVERIFIED,
    UNKNOWN;

    companion object {
        fun map(value: Int?) = when (value) {
            -1 -> UNVERIFIED
            1 -> VERIFIED
            else -> UNKNOWN
        }
    }
}
