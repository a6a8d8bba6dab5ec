package com.fenvoza.firebase

/**
 * Wraps the callable that creates a sign-in token for a device.
 */
interface FirebaseFunctionsWrapper {
    suspend fun generateToken(deviceId: String): String?
}
