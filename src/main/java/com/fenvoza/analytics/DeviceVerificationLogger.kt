/*
 * Turns verification outcomes into GaTracker events, reading the level from a given ID token's
 * claims or, for votes, from FirebaseAuthWrapper. Vote failures are split into permission-denied,
 * other database errors and everything else. Errors while fetching the level are logged with
 * Timber instead of propagating, except coroutine cancellation, which is rethrown.
 */
package com.fenvoza.analytics

import com.google.firebase.database.DatabaseException
import com.fenvoza.Claim
import com.fenvoza.JwtReader
import com.fenvoza.VerificationLevel
import com.fenvoza.firebase.FirebaseAuthWrapper
import com.fenvoza.util.DeviceUtil
import java.util.concurrent.CancellationException
import timber.log.Timber

class DeviceVerificationLogger(
    private val jwtReader: JwtReader,

    private val gaTracker: GaTracker,

    private val firebaseAuth: FirebaseAuthWrapper
) {
    fun logCurrentAndPreviousVerificationLevel(
            currentIdToken: String,
            prevVerificationLevel: VerificationLevel
    ) {
        val claim: Claim? = jwtReader.getClaims(currentIdToken)
        // A null claim is still passed to map, so an event is logged either way; names are
        // lowercased, e.g. UNKNOWN becomes "from_unknown".
        val verificationLevel = VerificationLevel.map(claim?.verificationLevel)

        gaTracker.log(
            DeviceVerificationEvent.PreviousAndCurrentVerificationState(
                "to_${verificationLevel.name.lowercase()}",
                "from_${prevVerificationLevel.name.lowercase()}")
        )
    }

    suspend fun logSuccessfulVote() {
        try {
            val verificationLevel = firebaseAuth.getVerificationLevel()

            gaTracker.log(
                DeviceVerificationEvent.Vote.Success(
                    verificationLevel.name.lowercase()
                )
            )

            // Success is logged first in every case; UNVERIFIED and UNKNOWN votes additionally log
            // device info.
            if (verificationLevel == VerificationLevel.UNVERIFIED
                || verificationLevel == VerificationLevel.UNKNOWN) {
                gaTracker.log(
                    DeviceVerificationEvent.Vote.UnverifiedSuccessfulVote(
                        DeviceUtil.getDeviceInfo()
                    )
                )
            }
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working; swallowing it would let the caller
            // continue after being cancelled.
            if (e is CancellationException) {
                throw e
            }

            Timber.e(e, "Error while logging successful vote")
        }
    }

    suspend fun logFailureVote(exception: Exception) {
        // Detection relies on the message text, so a DatabaseException without "Permission denied"
        // in it is logged as other_firebase.
        if (exception is DatabaseException
                && exception.message?.contains("Permission denied") == true) {
            gaTracker.log(
                DeviceVerificationEvent.Vote.Failure("permission_denied")
            )

            // The Failure event is already logged before this lookup, so a failed level fetch
            // still leaves a failure record.
            try {
                val verificationLevel = firebaseAuth.getVerificationLevel()

                gaTracker.log(
                    DeviceVerificationEvent.Vote.PermissionDenied(
                        verificationLevel.name.lowercase()
                    )
                )
            } catch (e: Exception) {
                if (e is CancellationException) {
                    throw e
                }

                Timber.e(e, "Error while logging permission denied")
            }
        } else if (exception is DatabaseException) {
            gaTracker.log(DeviceVerificationEvent.Vote.Failure("other_firebase"))
        } else {
            gaTracker.log(DeviceVerificationEvent.Vote.Failure("other"))
        }
    }
}
