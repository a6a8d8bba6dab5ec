/*
 * Plain JUnit checks of the app's rules, run without an Android host: each test gives fixed inputs
 * to one app class or function and compares its output. Where a collaborator is needed, a
 * hand-written object implements GaTracker or FirebaseAuthWrapper, and a variable lambda changes
 * its answer between calls.
 */
package com.fenvoza

import com.fenvoza.analytics.DeviceVerificationEvent
import com.fenvoza.analytics.DeviceVerificationLogger
import com.fenvoza.analytics.GaEvent
import com.fenvoza.analytics.GaTracker
import com.fenvoza.firebase.FirebaseAuthWrapper
import com.fenvoza.firebase.FirebaseFallbackShardsImpl
import com.fenvoza.models.Alternatives
import com.fenvoza.models.VoteWithSegment
import com.fenvoza.models.VoteWithoutSegment
import com.fenvoza.models.createVote
import com.fenvoza.recyclerview.diffutil.AlternativeItemsDiffCallback
import com.fenvoza.util.ColorUtil
import com.fenvoza.util.MathUtil
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException

/** The app's plain rules, needing no Android host. */
class RulesTest {

    @Test
    fun verificationLevelRecognisesOnlyMinusOneAndOne() {
        assertEquals(VerificationLevel.UNVERIFIED, VerificationLevel.map(-1))
        assertEquals(VerificationLevel.VERIFIED, VerificationLevel.map(1))
        // Null, zero and every value other than -1 and 1 map to UNKNOWN, including Int.MAX_VALUE.
        for (other in listOf(null, 0, 2, -2, Int.MAX_VALUE)) {
            assertEquals("map($other)", VerificationLevel.UNKNOWN, VerificationLevel.map(other))
        }
    }

    @Test
    fun createVoteCarriesTheClaimAsSegmentAndNeedsNumericIds() {
        // The claim's value ends up as the vote's last field, and the string ids are parsed to
        // Long.
        assertEquals(VoteWithSegment("uid-1", 1L, 101L, 3L, 1L), Claim(1).createVote("uid-1", "101", "3"))
        assertEquals(VoteWithSegment("uid-1", 1L, 102L, 4L, -1L), Claim(-1).createVote("uid-1", "102", "4"))
        // A null claim gives the vote type without a segment field.
        assertEquals(VoteWithoutSegment("uid-2", 1L, 103L, 6L), (null as Claim?).createVote("uid-2", "103", "6"))

        // Both the poll id and the alternative id must parse as numbers, otherwise
        // NumberFormatException is thrown.
        assertThrows(NumberFormatException::class.java) { Claim(1).createVote("uid", "q101", "3") }
        assertThrows(NumberFormatException::class.java) { (null as Claim?).createVote("uid", "101", "alt") }
    }

    @Test
    fun fallbackShardIsDrawnFromTheStageListOnlyForStageAndCoversItsList() {
        val prod = (1..8).map { "https://shard-prod-0$it.example" }.toSet()
        val stage = (1..7).map { "https://shard-stage-$it.example" }.toSet()
        // Collects the distinct URLs from 600 draws, which with uniform draws should cover the
        // whole list.
        fun drawn(env: String) = FirebaseFallbackShardsImpl(env).let { shards -> (1..600).map { shards.generateRandomShardUrl() }.toSet() }

        // 600 uniform draws miss one of 8 shards with a chance below 1e-30.
        assertEquals(stage, drawn("stage"))
        // The environment must match "stage" exactly; a different case, a trailing space or an
        // empty value falls back to prod.
        for (env in listOf("prod", "", "Stage", "stage ")) {
            assertEquals("env \"$env\"", prod, drawn(env))
        }
    }

    @Test
    fun notificationPromptCountsAreTheFibonacciNumbers() {
        // Zero and one count, and 144 checks a larger member of the sequence.
        for (n in listOf(0, 1, 2, 3, 5, 8, 13, 21, 144)) assertTrue("$n", MathUtil.isFibonacciNumber(n))
        for (n in listOf(4, 6, 7, 9, 10, 12, 14, 20, 22)) assertFalse("$n", MathUtil.isFibonacciNumber(n))
    }

    @Test
    fun colorIndexWrapsAroundTheArray() {
        val colors = intArrayOf(10, 20, 30, 40, 50)
        // Indexes wrap modulo the size: 7 gives 7 mod 5 = 2, so 30; 12 also gives 30; 24 gives 50;
        // and 25 gives 10.
        val expected = mapOf(0 to 10, 4 to 50, 5 to 10, 7 to 30, 12 to 30, 24 to 50, 25 to 10)
        for ((index, color) in expected) assertEquals("index $index", color, ColorUtil.getColor(index, colors))
        // A one-element array returns its only colour for any index.
        assertEquals(7, ColorUtil.getColor(3, intArrayOf(7)))
    }

    @Test
    fun gaEventsCarryTheirCategoryActionLabelAndValue() {
        fun fields(e: GaEvent) = listOf(e.category, e.action, e.label, e.value, e.nonInteraction)

        // The schedule start and end events carry no value and are marked non-interaction.
        assertEquals(listOf("Schedule", "start", "20261217", null, true), fields(GaEvent.Interaction.ScheduledStart("20261217")))
        assertEquals(listOf("Schedule", "end", "20261217", null, true), fields(GaEvent.Interaction.ScheduledEnd("20261217")))
        // The quiz answer's label joins the schedule id and the question id with a comma, and its
        // value is the alternative id.
        assertEquals(
            listOf("Schedule", "interaction answer", "20261217,102", 4L, null),
            fields(GaEvent.Interaction.QuizAnswer(4L, "102", "20261217"))
        )
        assertEquals(
            listOf("Schedule", "schedule refresh", "20261217,103", null, null),
            fields(GaEvent.Interaction.QuestionListRefresh("103", "20261217"))
        )
        // An empty question id leaves the label as the schedule id alone, without a trailing
        // comma.
        assertEquals("20261217", GaEvent.Interaction.QuestionListRefresh("", "20261217").label)

        assertEquals(listOf("Push Notification", "open", null, null, null), fields(GaEvent.PushNotification.Open))
        assertEquals(listOf("Push Notification", "dismiss", null, null, null), fields(GaEvent.PushNotification.Dismiss))
        // Of the push events, only the received and new-token events are marked non-interaction.
        assertEquals(listOf("Push Notification", "received foreground", null, null, true), fields(GaEvent.PushNotification.Received))
        assertEquals(
            listOf("Push Notification", "new fcm token (is subscribed: false)", null, null, true),
            fields(GaEvent.PushNotification.NewFcmToken(false))
        )
    }

    @Test
    fun failedVoteIsLoggedByItsKindAndAFailingLevelLookupIsSwallowedButNotCancellation() {
        val logged = mutableListOf<DeviceVerificationEvent>()
        // The fake tracker records verification events and fails the test on any GA event.
        val tracker = object : GaTracker {
            override fun log(event: DeviceVerificationEvent) { logged += event }
            override fun log(event: GaEvent) = error("no GaEvent expected")
        }
        var level: () -> VerificationLevel = { VerificationLevel.VERIFIED }
        val auth = object : FirebaseAuthWrapper {
            override suspend fun getVerificationLevel() = level()
            override fun getCurrentUser(): FirebaseUser? = null
            override suspend fun signInWithCustomToken(token: String): String? = null
            override suspend fun getCurrentIdToken(): String? = null
        }
        val logger = DeviceVerificationLogger(JwtReader(), tracker, auth)
        // Clears the earlier events first, so each call returns only what this failure logged.
        fun failure(e: Exception): List<DeviceVerificationEvent> {
            logged.clear()
            runBlocking { logger.logFailureVote(e) }
            return logged.toList()
        }
        val denied = DatabaseException("Permission denied at /pollVotes")
        val deniedFailure = DeviceVerificationEvent.Vote.Failure("permission_denied")

        // A message containing "Permission denied" logs the permission_denied failure, then the
        // permission event with the lowercase level name.
        assertEquals(listOf(deniedFailure, DeviceVerificationEvent.Vote.PermissionDenied("verified")), failure(denied))
        level = { VerificationLevel.UNVERIFIED }
        assertEquals(listOf(deniedFailure, DeviceVerificationEvent.Vote.PermissionDenied("unverified")), failure(denied))

        // The failure is still recorded when the level lookup throws; the error goes no further.
        level = { throw IllegalStateException("no user") }
        assertEquals(listOf(deniedFailure), failure(denied))
        // A cancellation thrown by the level lookup is not swallowed and reaches the caller.
        level = { throw CancellationException("cancelled") }
        assertThrows(CancellationException::class.java) { runBlocking { logger.logFailureVote(denied) } }

        level = { VerificationLevel.VERIFIED }
        // Any other database error, including one with a null message, is classed as
        // other_firebase.
        assertEquals(listOf(DeviceVerificationEvent.Vote.Failure("other_firebase")), failure(DatabaseException("Write failed")))
        assertEquals(listOf(DeviceVerificationEvent.Vote.Failure("other_firebase")), failure(DatabaseException(null)))
        // Only database exceptions are matched by message; this one has the same text but is
        // classed as other.
        assertEquals(listOf(DeviceVerificationEvent.Vote.Failure("other")), failure(IllegalStateException("Permission denied")))
    }

    @Test
    fun alternativesAreTheSameByIdAndChangedOnlyByTheirVotes() {
        val callback = AlternativeItemsDiffCallback()
        val old = Alternatives(id = "1", text = "Vinter", votes = 5, totalVotes = 10)

        // Items are matched by id alone, so a changed text or vote count still counts as the same
        // item.
        assertTrue(callback.areItemsTheSame(old, old.copy(text = "Sommer", votes = 6)))
        assertFalse(callback.areItemsTheSame(old, old.copy(id = "2")))

        // Contents compare votes, total votes and id, and ignore both text and indexInModel.
        assertTrue(callback.areContentsTheSame(old, old.copy(text = "Sommer", indexInModel = 3)))
        assertFalse(callback.areContentsTheSame(old, old.copy(votes = 6)))
        assertFalse(callback.areContentsTheSame(old, old.copy(totalVotes = 11)))
        assertFalse(callback.areContentsTheSame(old, old.copy(id = "2")))

        // The change payload is the new vote count as a Long.
        assertEquals(6L, callback.getChangePayload(old, old.copy(votes = 6)))
    }
}
