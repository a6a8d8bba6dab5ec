/*
 * Checks app rules that need Android classes, with each test building its own inputs on the
 * Robolectric application context. Some tests call one class directly. Others drive a set-up
 * activity, such as WebViewActivity's WebViewClient, or MainActivity launched through AppHost.
 * Fakes wires an InteractionPresenter to small objects that record which database URLs, shard
 * names and refresh saves it produces. Several tests share the answer_cache preferences file and
 * overwrite it before reading, because values left by one check would change the next.
 */
package com.fenvoza

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvoza.analytics.DeviceVerificationEvent
import com.fenvoza.analytics.DeviceVerificationLogger
import com.fenvoza.analytics.GaEvent
import com.fenvoza.analytics.GaTracker
import com.fenvoza.customview.VotesRemainingView
import com.fenvoza.customview.util.FrameRateCounter
import com.fenvoza.firebase.FirebaseAnalyticsWrapper
import com.fenvoza.firebase.FirebaseAuthWrapper
import com.fenvoza.firebase.FirebaseDatabaseProvider
import com.fenvoza.firebase.FirebaseDatabaseWrapper
import com.fenvoza.firebase.FirebaseFallbackShards
import com.fenvoza.firebase.FirebaseFunctionsWrapper
import com.fenvoza.firebase.FirebaseRemoteConfigWrapper
import com.fenvoza.firebase.FirebaseRemoteConfigWrapperImpl
import com.fenvoza.models.Alternatives
import com.fenvoza.models.EndView
import com.fenvoza.models.InteractionViewModel
import com.fenvoza.models.InteractionViews
import com.fenvoza.models.Media
import com.fenvoza.models.NotificationView
import com.fenvoza.models.Properties
import com.fenvoza.models.RestartView
import com.fenvoza.recyclerview.adapter.InteractionRecyclerAdapter
import com.fenvoza.recyclerview.diffutil.InteractionsDiffCallback
import com.fenvoza.recyclerview.viewholder.results.ResultsViewHolder
import com.fenvoza.util.InteractionListHelper
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/** The app's rules that need an Android host (Base64, preferences, activities, the list). */
@RunWith(RobolectricTestRunner::class)
class AndroidRulesTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Every argument except the id is fixed, so two questions built here differ only by id.
     */
    private fun question(id: String) = InteractionViewModel(id, emptyList(), Properties(false), "OPEN", "Q$id", "POLL", 0)

    @Test
    fun jwtReaderReadsTheVerificationLevelAndRejectsWhatIsNoClaim() {
        val reader = JwtReader()
        // Builds header.payload.sig with the payload in base64url, unpadded unless pad is set;
        // getClaims reads only the second part, so the header and signature are fixed.
        fun token(payload: String, pad: Boolean = false): String {
            val encoder = if (pad) Base64.getUrlEncoder() else Base64.getUrlEncoder().withoutPadding()
            return "eyJhbGciOiJub25lIn0." + encoder.encodeToString(payload.toByteArray()) + ".sig"
        }
        // This payload's base64url holds '-' and '_', and it carries keys Claim does not know.
        val withUnknownKeys = token("""{"sub":"~~~?","verification_level":1,"extra":{"a":[1,2]}}""")
        // Checks the test's own input: the encoding must contain both URL-safe characters, which
        // only a URL-safe decoder accepts.
        assertTrue(withUnknownKeys.contains('-') && withUnknownKeys.contains('_'))
        // Equality holds only if unknown keys such as sub and extra are ignored instead of failing
        // the decode.
        assertEquals(Claim(1), reader.getClaims(withUnknownKeys))
        assertEquals(Claim(-1), reader.getClaims(token("""{"iss":"x>?","verification_level":-1}""")))
        // The padded form of the same payload must decode to the same claim.
        assertEquals(Claim(-1), reader.getClaims(token("""{"iss":"x>?","verification_level":-1}""", pad = true)))
        // Dropping the signature still leaves two parts, enough because getClaims needs only
        // parts.size >= 2.
        assertEquals(Claim(0), reader.getClaims(token("""{"verification_level":0}""").substringBeforeLast('.')))

        // A string without dots splits into one part, the empty string included, so null comes
        // back before any decoding.
        assertNull(reader.getClaims("no-dots-at-all"))
        assertNull(reader.getClaims(""))
        // Characters outside the base64url alphabet make the decode throw
        // IllegalArgumentException, which getClaims turns into null.
        assertNull(reader.getClaims("header.%%%not*base64%%%.sig"))
        // Valid JSON without verification_level fails on that field.
        assertNull(reader.getClaims(token("""{"sub":"abc"}""")))
        // A string where a number is expected is also a decode failure.
        assertNull(reader.getClaims(token("""{"verification_level":"high"}""")))
        assertNull(reader.getClaims(token("not json")))
    }

    /**
     * Only getLoginRefreshInterval carries a value; every other member returns a constant or does
     * nothing.
     */
    private class FixedInterval(val interval: Long) : FirebaseRemoteConfigWrapper {
        override suspend fun fetchAndActivate() {}
        override suspend fun activate() {}
        override suspend fun fetchCacheExpiration() {}
        override fun getDatabaseUrl() = ""
        override fun getLoginRefreshInterval() = interval
        override fun isMgpTheme() = false
        override fun getPrivacyUrl() = ""
    }

    @Test
    fun refreshIsDueOnceSavedTimePlusIntervalIsReached() {
        // With an interval of 500 ms a refresh is due from saved time + 500 on, the boundary
        // itself included.
        val provider = NeedsToRefreshProviderImpl.create(context, FixedInterval(500))
        // Nothing saved counts as saved at 0.
        assertFalse(provider.needsToRefresh(499))
        assertTrue(provider.needsToRefresh(500))

        // Saving at 1000 moves the boundary to 1500: 1499 is not due yet, while 1500 and anything
        // later is.
        provider.persistRefreshTimestamp(1_000)
        assertFalse(provider.needsToRefresh(1_499))
        assertTrue(provider.needsToRefresh(1_500))
        assertTrue(provider.needsToRefresh(9_000))
        // Saved by one provider, read by another over the same preferences file.
        assertFalse(NeedsToRefreshProviderImpl.create(context, FixedInterval(500)).needsToRefresh(1_499))
    }

    @Test
    fun refreshIntervalIsRemoteSecondsInMillisOrOneDayWhenNotPositive() {
        // The test sets this system property and calls fetchAndActivate, expecting the config to
        // hand the new value to the wrapper.
        val key = "firebase.remoteconfig.login_refresh_interval_seconds"
        val config = FirebaseRemoteConfig.getInstance()
        val wrapper = FirebaseRemoteConfigWrapperImpl(config)
        fun intervalFor(seconds: String): Long {
            System.setProperty(key, seconds)
            config.fetchAndActivate()
            return wrapper.getLoginRefreshInterval()
        }
        val before = System.getProperty(key)
        try {
            // Seconds become milliseconds: 90 gives 90 × 1000 = 90 000.
            assertEquals(90_000L, intervalFor("90"))
            assertEquals(3_600_000L, intervalFor("3600"))
            // Zero and negative values fall back to one day, 24 × 3600 × 1000 = 86 400 000 ms.
            assertEquals(86_400_000L, intervalFor("0"))
            assertEquals(86_400_000L, intervalFor("-5"))
        } finally {
            // Restores the property and re-activates, so later tests read the config as it was
            // before this one.
            if (before == null) System.clearProperty(key) else System.setProperty(key, before)
            config.fetchAndActivate()
        }
    }

    /**
     * databasesSet collects the URLs passed to setDatabase, shards the values given to setShard,
     * and refreshPersisted counts saved refresh timestamps. databaseUrl and fetchFails are read on
     * each call, so a test may change them after building the presenter.
     */
    private class Fakes {
        var databaseUrl = "https://shard-prod-01.db.example"
        var fetchFails = false
        val databasesSet = mutableListOf<String>()
        val shards = mutableListOf<String>()
        var refreshPersisted = 0

        val remoteConfig = object : FirebaseRemoteConfigWrapper {
            override suspend fun fetchAndActivate() {}
            override suspend fun activate() {}
            // Only fetchCacheExpiration fails when fetchFails is set; the other fetch methods
            // always return normally.
            override suspend fun fetchCacheExpiration() { if (fetchFails) throw IllegalStateException("fetch failed") }
            override fun getDatabaseUrl() = databaseUrl
            override fun getLoginRefreshInterval() = 1L
            override fun isMgpTheme() = false
            override fun getPrivacyUrl() = ""
        }
        val auth = object : FirebaseAuthWrapper {
            override suspend fun getVerificationLevel() = VerificationLevel.UNKNOWN
            override fun getCurrentUser(): FirebaseUser? = null
            override suspend fun signInWithCustomToken(token: String): String? = null
            override suspend fun getCurrentIdToken(): String? = null
        }
        val tracker = object : GaTracker {
            override fun log(event: DeviceVerificationEvent) {}
            override fun log(event: GaEvent) {}
        }

        fun presenter(): InteractionPresenter = InteractionPresenter(
            interactionView = null,
            activity = Robolectric.buildActivity(MainActivity::class.java).get(),
            viewModel = InteractionProviderLiveData(),
            needsToRefreshProvider = object : NeedsToRefreshProvider {
                // Always due, so each checkLoginStateAndRefreshTokenIfNeeded call takes the
                // refresh path.
                override fun needsToRefresh(now: Long) = true
                override fun persistRefreshTimestamp(now: Long) { refreshPersisted++ }
            },
            firebaseAuth = auth,
            firebaseRemoteConfig = remoteConfig,
            firebaseFunctions = object : FirebaseFunctionsWrapper {
                override suspend fun generateToken(deviceId: String): String? = "custom-token"
            },
            firebaseAnalytics = object : FirebaseAnalyticsWrapper {
                override fun setShard(value: String) { shards += value }
            },
            jwtReader = JwtReader(),
            gaTracker = tracker,
            deviceVerificationLogger = DeviceVerificationLogger(JwtReader(), tracker, auth),
            firebaseFallbackShards = object : FirebaseFallbackShards {
                // A host different from databaseUrl, so a test can tell which source the presenter
                // used.
                override fun generateRandomShardUrl() = "https://shard-prod-07.example.com"
            },
            databaseProvider = object : FirebaseDatabaseProvider {
                override fun setDatabase(url: String) { databasesSet += url }
                override fun getDatabase(): FirebaseDatabaseWrapper? = null
            },
            dispatcher = Dispatchers.Unconfined,
            secureIdProvider = object : SecureIdProvider {
                override fun getSecureId() = "secure-id"
            }
        )
    }

    @Test
    fun signInUsesTheRemoteDatabaseUrlOrAFallbackShardWhenRemoteConfigFails() {
        val ok = Fakes()
        // Dispatchers.Unconfined starts coroutines on this thread without queuing them, so the
        // lists are filled by the time the call returns.
        ok.presenter().checkLoginStateAndRefreshTokenIfNeeded()
        assertEquals(listOf("https://shard-prod-01.db.example"), ok.databasesSet)
        // The shard is the host's first label: the host shard-prod-01.db.example gives
        // shard-prod-01.
        assertEquals(listOf("shard-prod-01"), ok.shards)
        assertEquals(1, ok.refreshPersisted)

        val failing = Fakes().apply { fetchFails = true }
        failing.presenter().checkLoginStateAndRefreshTokenIfNeeded()
        // When fetchCacheExpiration throws, the fallback shard is set and reported, and the
        // refresh timestamp is still saved exactly once.
        assertEquals(listOf("https://shard-prod-07.example.com"), failing.databasesSet)
        assertEquals(listOf("shard-prod-07"), failing.shards)
        assertEquals(1, failing.refreshPersisted)
    }

    @Test
    fun toastNamesTheShardOfTheRemoteDatabaseUrlWhenThereIsOne() {
        val fakes = Fakes()
        val presenter = fakes.presenter()
        // The shard follows the version after " - " only when the URL yields one.
        assertEquals("2.7.1(178515) - shard-prod-01", presenter.getToastText())
        // For a localhost URL, a host without such a label, or an empty URL, the text is the
        // version alone; the URL serves as the assertion message naming the failing case.
        for (url in listOf("https://localhost", "https://db.example", "")) {
            fakes.databaseUrl = url
            assertEquals(url, "2.7.1(178515)", presenter.getToastText())
        }
    }

    @Test
    fun firstUnansweredIsOnePastTheHighestAnsweredCappedAtTheLast() {
        val answers = context.getSharedPreferences("answer_cache", Context.MODE_PRIVATE)
        val questions = listOf("101", "102", "103", "104").map(::question)
        fun firstUnanswered(vararg answered: String): Int {
            // commit rather than apply, so the writes are in place before the helper reads them.
            answers.edit().clear().apply { answered.forEach { putString(it, "1") } }.commit()
            return InteractionListHelper.getIndexOfFirstUnansweredItem(answers, questions)
        }
        // No answers gives -1.
        assertEquals(-1, firstUnanswered())
        assertEquals(1, firstUnanswered("101"))
        // The highest answered index decides, not the first gap: answers at 0 and 2 give 3,
        // although 1 is still unanswered.
        assertEquals(3, firstUnanswered("101", "103"))
        assertEquals(3, firstUnanswered("102", "103"))
        // An answer on the last question caps the result at the last index, 3.
        assertEquals(3, firstUnanswered("104"))
        // An id that is not in the list counts as no answer.
        assertEquals(-1, firstUnanswered("999"))
        // An empty question list gives -1.
        assertEquals(-1, InteractionListHelper.getIndexOfFirstUnansweredItem(answers, emptyList()))
    }

    @Test
    fun listItemsAreTheSameOnlyWithTheSameIdAndItemType() {
        val callback = InteractionsDiffCallback(context)
        // Both sides of the 102 comparison see the same stored answer.
        context.getSharedPreferences("answer_cache", Context.MODE_PRIVATE).edit().putString("102", "4").commit()
        fun same(a: InteractionViews, b: InteractionViews): Boolean {
            val items = callback.areItemsTheSame(a, b)
            // Every pair is also compared by content, and that result must agree with item
            // identity.
            assertEquals("contents follow items", items, callback.areContentsTheSame(a, b))
            return items
        }
        assertTrue(same(question("101"), question("101")))
        assertTrue(same(question("102"), question("102")))
        assertFalse(same(question("101"), question("102")))
        assertTrue(same(EndView(), EndView()))
        assertTrue(same(NotificationView(), NotificationView()))
        assertTrue(same(RestartView(), RestartView()))
        // End, prompt and restart share the empty id; only their types tell them apart.
        assertFalse(same(EndView(), NotificationView()))
        assertFalse(same(NotificationView(), RestartView()))
        assertFalse(same(RestartView(), EndView()))
        // A question with the empty id is still a different item type from the end page and the
        // prompt.
        assertFalse(same(question(""), EndView()))
        assertFalse(same(question(""), NotificationView()))
    }

    @Test
    fun privacyPageLoadsOnlyNrkHosts() {
        // setup drives the activity through create, start and resume, so its WebViewClient is
        // installed before it is read.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.privacy_webview)
        val client = shadowOf(webView).webViewClient
        // Asks the client through both the request overload and the deprecated String overload and
        // fails if they disagree; true means loading is refused.
        fun refused(url: String): Boolean {
            val request = object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders(): Map<String, String> = emptyMap()
            }
            val byRequest = client.shouldOverrideUrlLoading(webView, request)
            @Suppress("DEPRECATION")
            assertEquals("both overloads agree on $url", byRequest, client.shouldOverrideUrlLoading(webView, url))
            return byRequest
        }
        // Accepted: the bare domain, a www subdomain, a deeper subdomain written in upper case
        // with a trailing dot, and one further host.
        for (url in listOf("https://nrk.no/personvern", "https://www.nrk.no", "http://info.tv.NRK.no./x", "https://nrk.example")) {
            assertFalse(url, refused(url))
        }
        // Refused: other domains, names that only begin or end like the accepted one, the accepted
        // domain followed by another, a bare label, non-HTTP schemes and a relative path.
        for (url in listOf(
            "https://example.com", "https://nrk.evil.com", "https://notnrk.no", "https://nrk.no.evil.com",
            "https://nrk", "mailto:personvern@nrk.no", "about:blank", "/relative/nrk.no"
        )) {
            assertTrue(url, refused(url))
        }
        // A null request is not refused.
        assertFalse(client.shouldOverrideUrlLoading(webView, null as WebResourceRequest?))
    }

    @Test
    fun forwardScrollIsRefusedFromAnUnansweredQuestionToAQuestionPromptOrEnd() {
        // A fresh device with Wi-Fi, the sample channel written, then MainActivity launched and
        // waited on until a page shows.
        AppHost.prepare()
        AppHost.seedChannel()
        val activity = AppHost.launch().get()
        val list = activity.binding.questionListRecyclerview
        val adapter = list.adapter as InteractionRecyclerAdapter
        val answers = activity.getSharedPreferences("answer_cache", Context.MODE_PRIVATE)
        fun position() = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Question id to the id of one of its alternatives.
        fun answered(vararg ids: String) = answers.edit().clear()
            .apply { ids.forEach { putString(it, mapOf("101" to "1", "102" to "4", "104" to "8").getValue(it)) } }.commit()
        // Scrolls to from, then requests one forward accessibility scroll; the returned flag must
        // match whether the visible page moved by exactly one.
        fun forwardFrom(from: Int): Boolean {
            list.scrollToPosition(from)
            AppHost.idle(500)
            assertEquals(from, position())
            val scrolled = list.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null)
            AppHost.idle(2_000)
            assertEquals("page after a forward scroll from $from", if (scrolled) from + 1 else from, position())
            return scrolled
        }
        // The channel's four questions, then the notification prompt, then the end.
        assertEquals(listOf(2, 2, 2, 2, 3, 4), (0 until adapter.itemCount).map(adapter::getItemViewType))

        // With no answers, leaving the first question is refused, and so is moving from the fourth
        // question to the prompt.
        assertFalse("unanswered to question", forwardFrom(0))
        assertFalse("unanswered to prompt", forwardFrom(3))
        answered("101")
        assertTrue("answered to question", forwardFrom(0))
        answered("102")
        // After clearing, only 102 is answered, yet the scroll from the unanswered 101 is accepted
        // because the target is answered.
        assertTrue("unanswered to answered", forwardFrom(0))
        // Moving from the prompt to the end is accepted.
        assertTrue("prompt to end", forwardFrom(4))

        // Removing the prompt at index 4 makes the end follow the last question directly; waitFor
        // lets the change reach the adapter.
        adapter.removeView(4)
        AppHost.waitFor("the prompt removed") { adapter.itemCount == 5 }
        answered()
        // With the last question unanswered, scrolling to the end is refused; once 104 is answered
        // it is accepted.
        assertFalse("unanswered to end", forwardFrom(3))
        answered("104")
        assertTrue("answered to end", forwardFrom(3))
    }

    @Test
    fun frameTimeAddsUpTheStepsBetweenFrames() {
        val counter = FrameRateCounter()
        // The first step has no previous frame and reports 0.
        assertEquals(0f, counter.timeStep(), 0f)
        // Moves the clock 16 ms ahead; the step comes back in seconds (16 ms gives 0.016), while
        // the total stays in milliseconds.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 16)
        assertEquals(0.016f, counter.timeStep(), 1e-6f)
        assertEquals(16L, counter.totalFrameTime)
    }

    @Test
    fun votesLeftCardsMeasureTheirWholeRowWhenTheWidthIsFree() {
        val view = VotesRemainingView(context, null).apply { totalVotes = 3 }
        // An AT_MOST width of 1000 leaves room for the whole row, so the measured width is the
        // content width; cards of 40 px with 8 px spacing, for example, give 3 × 40 + 2 × 8 = 136.
        view.measure(View.MeasureSpec.makeMeasureSpec(1_000, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
        val card = context.resources.getDimensionPixelSize(R.dimen.vote_remaining_card_width)
        val spacing = context.resources.getDimensionPixelSize(R.dimen.vote_remaining_card_spacing)
        assertEquals(3 * card + 2 * spacing, view.measuredWidth)
    }

    @Test
    fun aReusedResultsPageShowsOnlyItsNewAnswer() {
        // Any set-up activity serves as the context; the page gets layout params from a parent but
        // is not attached to it.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val page = LayoutInflater.from(activity).inflate(R.layout.results_item, FrameLayout(activity), false)
        val holder = ResultsViewHolder(page, false)
        // Binds the same question each time, varying only its one alternative's media type and the
        // hidden flag; the holder is reused across binds, as a recycled page would be.
        fun bind(type: String, hidden: Boolean) = holder.bind(
            InteractionViewModel("201", listOf(Alternatives("1", Media(type, "android.resource://com.fenvoza/drawable/bg_start", "%F0%9F%98%80"), "Sol")),
                Properties(hidden), "OPEN", "Q", "POLL", 1), activity, { _, _ -> }, null, null)
        val image = page.findViewById<View>(R.id.hidden_results_your_answer_image)
        // Hidden results show the answer image only for IMAGE; the EMOJI and empty types hide it
        // again, so nothing from the previous bind remains.
        bind("IMAGE", hidden = true)
        assertEquals(View.VISIBLE, image.visibility)
        bind("EMOJI", hidden = true)
        assertEquals(View.GONE, image.visibility)
        bind("", hidden = true)
        assertEquals(View.GONE, image.visibility)

        // An image answer still loading when the page is bound to a text answer never lands.
        bind("IMAGE", hidden = false)
        bind("", hidden = false)
        // One second of real time and five looper-seconds, taken in steps, give a late image load
        // time to deliver and overwrite the page.
        repeat(50) { Thread.sleep(20); AppHost.idle(100) }
        // The answer text must belong to the last, text-only bind.
        assertEquals("Du svarte Sol! Slik svarte de andre:", page.findViewById<TextView>(R.id.your_answer).text.toString())
    }
}
