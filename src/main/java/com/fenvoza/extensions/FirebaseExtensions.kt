/*
 * Reads the signed-in user's verification level from the claims of their ID token, fetched without
 * forcing a refresh, answering UNKNOWN when there is no user, token or readable claims.
 */
package com.fenvoza.extensions

import com.google.firebase.auth.FirebaseAuth
import com.fenvoza.JwtReader
import com.fenvoza.VerificationLevel

import kotlinx.coroutines.tasks.await

suspend fun FirebaseAuth.getVerificationLevel(jwtReader: JwtReader): VerificationLevel {
    val user = currentUser ?: return VerificationLevel.UNKNOWN
    val idToken = user.getIdToken(false).await().token
        ?: return VerificationLevel.UNKNOWN
    val claims = jwtReader.getClaims(idToken) ?: return VerificationLevel.UNKNOWN

    return VerificationLevel.map(claims.verificationLevel)
}
