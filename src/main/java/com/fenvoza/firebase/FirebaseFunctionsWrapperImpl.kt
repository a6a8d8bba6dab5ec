/*
 * Calls the generateToken callable with the device ID sent as uid.
 */
package com.fenvoza.firebase

import com.google.firebase.functions.FirebaseFunctions

import kotlinx.coroutines.tasks.await

class FirebaseFunctionsWrapperImpl(private val firebaseFunctions: FirebaseFunctions) : FirebaseFunctionsWrapper {

    override suspend fun generateToken(deviceId: String): String? {
        val result = firebaseFunctions.getHttpsCallable("generateToken").call(
            mapOf(
                "uid" to deviceId,
            )
        ).await()

        // Returns null, rather than throwing, when the response data isn't a string.
        return result.data as? String
    }
}
