package com.fenvoza

import android.util.Base64

import kotlinx.serialization.json.Json

/**
 * Reads the claims of a JWT without checking its signature.
 */
class JwtReader {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Decodes the payload, the second dot-separated part, from base64url (padding optional).
     * Returns null when the token is no JWT, the payload cannot be decoded, or it lacks
     * verification_level.
     */
    fun getClaims(token: String): Claim? {
        val parts = token.split(".")
        if (parts.size < 2) return null

        return try {
            val payload = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP)
            json.decodeFromString(Claim.serializer(), String(payload, Charsets.UTF_8))
        } catch (e: IllegalArgumentException) {
            // Bad base64 and every serialization failure (bad JSON, missing field) land here.
            null
        }
    }
}
