/*
 * Delegates auth calls to a FirebaseAuth instance, defaulting to the shared one, and uses the JWT
 * reader only to derive the verification level.
 */
package com.fenvoza.firebase

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.fenvoza.JwtReader
import com.fenvoza.VerificationLevel
import com.fenvoza.extensions.getVerificationLevel

import kotlinx.coroutines.tasks.await

class FirebaseAuthWrapperImpl(
    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance(),
    private val jwtReader: JwtReader,
) : FirebaseAuthWrapper {

    override suspend fun getVerificationLevel(): VerificationLevel {
        return firebaseAuth.getVerificationLevel(jwtReader)
    }

    override fun getCurrentUser(): FirebaseUser? = firebaseAuth.currentUser
    override suspend fun signInWithCustomToken(token: String): String? {
        // Signs in, then returns the new user's ID token without forcing a refresh; null if the
        // result carries no user or token.
        return firebaseAuth.signInWithCustomToken(token).await().user?.getIdToken(false)?.await()?.token
    }

    override suspend fun getCurrentIdToken(): String? {
        return firebaseAuth.currentUser?.getIdToken(false)?.await()?.token
    }
}
