/*
 * Abstracts Firebase Auth calls: current user, verification level, custom-token sign-in and
 * fetching the current ID token.
 */
package com.fenvoza.firebase

import com.google.firebase.auth.FirebaseUser
import com.fenvoza.VerificationLevel

interface FirebaseAuthWrapper {
    suspend fun getVerificationLevel(): VerificationLevel
    fun getCurrentUser(): FirebaseUser?
    suspend fun signInWithCustomToken(token: String): String?
    suspend fun getCurrentIdToken(): String?
}
