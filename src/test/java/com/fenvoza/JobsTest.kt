/*
 * Robolectric tests that launch MainActivity through AppHost and check what it does from the
 * outside: the views it shows, the calls logged under each library's tag, the answer preferences
 * and the values in the app's database. Each test starts with AppHost.prepare and a seeded
 * channel. It then launches the app, lets the main looper run with idle or waitFor, and asserts on
 * the result. read and results turn database values and laid-out result rows into plain values.
 * Where the public API exposes no state, the tests read private fields by reflection: lifecycle
 * observers, database registrations and a drawable's tint.
 */
package com.fenvoza

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.fenvoza.AppHost.currentPosition
import com.fenvoza.AppHost.database
import com.fenvoza.AppHost.idle
import com.fenvoza.AppHost.launch
import com.fenvoza.AppHost.logged
import com.fenvoza.AppHost.page
import com.fenvoza.AppHost.texts
import com.fenvoza.AppHost.waitFor
import com.fenvoza.recyclerview.adapter.InteractionRecyclerAdapter
import com.fenvoza.recyclerview.viewholder.results.ResultsViewHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.security.MessageDigest
import kotlin.math.roundToInt

/** Jobs 1-4, 11 and 12 of JOBS.md, each through the launched app and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * A getter rather than a stored value, so each access reaches the preferences of the current
     * test's application; keys are question ids and values are the chosen alternative ids, both as
     * strings.
     */
    private val answers get() = RuntimeEnvironment.getApplication().getSharedPreferences("answer_cache", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // prepare runs before seedChannel, so every test begins with the default channel; job2
        // seeds it again with its own changes before launching.
        AppHost.prepare()
        AppHost.seedChannel()
    }

    private fun list(activity: MainActivity) = activity.binding.questionListRecyclerview

    /**
     * The !! fails the test at once if the page holds no alternatives list, as a results page for
     * a hidden poll may not show one.
     */
    private fun alternatives(page: View) = page.findViewById<RecyclerView>(R.id.alternatives_recycler_view)!!

    /** The value now at [path] of the app's database. */
    private fun read(path: String): Any? {
        // Stays null if no snapshot arrives while the looper idles, so waitFor callers can poll on
        // a non-null result.
        var value: Any? = null
        val ref = database().getReference(path)
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) = Unit
        }
        ref.addValueEventListener(listener)
        // Idling the looper delivers the listener's first event before it is removed, so the value
        // is read without any wait.
        idle()
        // Removing the listener keeps read from leaving registrations behind, which job12 counts.
        ref.removeEventListener(listener)
        return value
    }

    /** Each result row on page [position] as (text, bar in percent), top to bottom; empty while not laid out. */
    private fun results(activity: MainActivity, position: Int): List<Pair<String, Int>> {
        // findViewByPosition gives null for a page that is not laid out, and that case returns the
        // empty list the waitFor polls rely on.
        val rows = list(activity).layoutManager!!.findViewByPosition(position)?.let(::alternatives) ?: return emptyList()
        // Rows are sorted by their top edge because the child order can differ from the order on
        // screen while items move.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.sortedBy { it.top }.map {
            val bar = it.findViewById<Guideline>(R.id.percent_guideline)!!.layoutParams as ConstraintLayout.LayoutParams
            // The bar is the guideline's fraction of the row, so a guidePercent of 0.5 is reported
            // as 50.
            it.findViewById<TextView>(R.id.alternative_text)!!.text.toString() to (bar.guidePercent * 100).roundToInt()
        }
    }

    /**
     * With resolveRefs set to true, a colour window background resolves to its colour int in data,
     * which the tests compare against getColor.
     */
    private fun windowBackground(activity: MainActivity) =
        TypedValue().also { activity.theme.resolveAttribute(android.R.attr.windowBackground, it, true) }.data

    @Test
    fun job1_startSetsUpServicesPlaysIntroAndPicksThemeFromRemoteConfig() {
        // The list must hold exactly this one App Check call, so a second install would fail the
        // test.
        assertEquals(listOf("installAppCheckProviderFactory PlayIntegrityAppCheckProviderFactory"), logged("FirebaseAppCheck"))
        assertTrue(logged("FirebaseCrashlytics").contains("setCrashlyticsCollectionEnabled true"))
        assertTrue(logged("EmojiCompat").contains("init replaceAll=true"))
        // Counts only the recordException lines, so the probe below must add exactly one.
        fun reports() = logged("FirebaseCrashlytics").count { it.startsWith("recordException") }
        val before = reports()
        // Timber's forest outlives each test's application: use the tree this start planted.
        Timber.forest().last { it.javaClass.simpleName == "CrashlyticsTree" }.e(IllegalStateException("probe"))
        assertEquals("one report per error", before + 1, reports())
        val activity = launch().get()
        // The remote config defaults must carry the privacy link that ScreensTest later expects
        // the privacy page to load.
        assertTrue(logged("FirebaseRemoteConfig").any { it.startsWith("setDefaultsAsync") && "privacy_url=https://www.nrk.example/privacy" in it })
        with(activity.binding) {
            // After the intro, the logo has faded out, the animation is gone and the list sits
            // fully in place.
            assertEquals(0f, imageviewNrkSuper.alpha, 0f)
            assertEquals(View.GONE, lottieIntroAnimation.visibility)
            assertEquals(View.VISIBLE, questionListRecyclerview.visibility)
            assertEquals(0f, questionListRecyclerview.translationX, 0f)
            assertEquals(R.drawable.bg_start, shadowOf(background.drawable).createdFromResId)
        }
        assertEquals(activity.getColor(R.color.white), windowBackground(activity))

        // The property turns the theme flag on for the next launch only; the finally clears it so
        // that later tests get the default theme.
        System.setProperty("firebase.remoteconfig.mgp_theme_enabled", "true")
        try {
            val mgp = launch().get()
            assertEquals(R.drawable.mgp_background, shadowOf(mgp.binding.background.drawable).createdFromResId)
            assertEquals(mgp.getColor(R.color.mgp_end_gradient), windowBackground(mgp))
            // The layout's views take the dark theme's attributes too, such as the spinner's accent.
            // The layout's views take the dark theme's attributes too, such as the spinner's accent colour.
            val spinner = mgp.binding.progressCircular.indeterminateDrawable!!.current.constantState!!
            // The spinner's state holds an inner vector drawable in a private field, and its tint
            // is read from that drawable's own state in the next line.
            val vector = (spinner.javaClass.getDeclaredField("mVectorDrawable").apply { isAccessible = true }.get(spinner) as Drawable).constantState!!
            val tint = vector.javaClass.getDeclaredField("mTint").apply { isAccessible = true }.get(vector) as ColorStateList
            assertEquals(mgp.getColor(R.color.mgp_indicator_color_selected), tint.defaultColor)
        } finally {
            System.clearProperty("firebase.remoteconfig.mgp_theme_enabled")
        }
    }

    @Test
    fun job2_signsInWithHashedDeviceIdAndOpensListOrderedQuestionsAtFirstUnanswered() {
        // Seeding reorders the questions to 102, 101, 103, 104 and gives question 101 the
        // alternatives in the order 3, 1, 2.
        AppHost.seedChannel {
            val interactions = it.getJSONObject("interactions").put("list", JSONArray(listOf(102, 101, 103, 104)))
            interactions.getJSONObject("101").getJSONObject("alternatives").put("list", JSONArray(listOf(3, 1, 2)))
        }
        // With 102 answered and placed first, the app should open at position 1, on question 101.
        answers.edit().putString("102", "4").commit()
        val activity = launch().get()
        // The expected uid is the SHA-512 digest of the device id as lowercase hex, two digits per
        // byte, so 128 characters.
        val hash = MessageDigest.getInstance("SHA-512").digest("test-device-1".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(hash, FirebaseAuth.getInstance().currentUser!!.uid)
        assertTrue(logged("GaTracker").any { "&ec=login, &ea=to_unknown, &el=from_unknown" in it })
        assertTrue(logged("FirebaseDatabase").any { it.endsWith("shard-prod-01.db.example /channels/1/scheduleId") })
        // Four questions, the notification prompt and the end screen; the answered first one is passed.
        assertEquals(6, list(activity).adapter!!.itemCount)
        assertEquals(1, currentPosition(activity))
        // The question comes first, then the alternatives in the seeded order 3, 1, 2.
        assertEquals(listOf("Hva er din favorittårstid?", "Høst", "Vinter", "Sommer"), texts(page(activity)))

        // A quarter into the next page, the moving dot is drawn for the unanswered pages 3 and 4
        // only, beside the four dots: page 1 is answered and page 2 follows it.
        list(activity).scrollBy(list(activity).width / 4, 0)
        var circles = 0
        // This canvas counts circles and ignores rectangles, so only the indicator dots add up.
        val canvas = object : Canvas() {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { circles++ }
            override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) = Unit
        }
        list(activity).getItemDecorationAt(0).onDrawOver(canvas, list(activity), RecyclerView.State())
        // Four page dots plus two moving dots, one for each of the unanswered pages 3 and 4.
        assertEquals(4 + 2, circles)
    }

    @Test
    fun job3_tapOnAlternativeWritesVoteRemembersItAndTurnsPageIntoResults() {
        val activity = launch().get()
        val rows = alternatives(page(activity, 0))
        // Reads the fill colour of each row's inner_color layer; three distinct values mean no two
        // rows share one.
        val colours = (0 until rows.childCount).map {
            ((rows.getChildAt(it).background as LayerDrawable).findDrawableByLayerId(R.id.inner_color) as GradientDrawable).color!!.defaultColor
        }
        assertEquals("each row keeps its own colour", 3, colours.toSet().size)
        // The first row is alternative 1, which the vote and the answer cache below both record.
        rows.getChildAt(0).performClick()
        waitFor("the vote") { read("pollVotes") != null }
        // single fails if the tap wrote more than one vote.
        val vote = (read("pollVotes") as Map<*, *>).values.single()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The ids are written as numbers, so they come back as Long next to the uid string.
        assertEquals(mapOf("uid" to uid, "channelId" to 1L, "pollId" to 101L, "alternativeId" to 1L), vote)
        assertEquals("1", answers.getString("101", null))
        waitFor("the results page") { "Du svarte Vinter! Slik svarte de andre:" in texts(page(activity, 0)) }
        // Lets the page-change animation finish before checking that the question row was
        // released.
        idle(1_000)
        // The question row that slid out is handed back: no row is left hidden or held.
        assertEquals(list(activity).layoutManager!!.childCount, list(activity).childCount)
        assertTrue((0 until list(activity).childCount).all { list(activity).getChildViewHolder(list(activity).getChildAt(it)).isRecyclable })
        // The answer hit carries the schedule and question ids as its label and the alternative id
        // as its value.
        assertTrue(logged("GaTracker").any { "&ea=interaction answer, &el=20261217,101, &ev=1" in it })
    }

    @Test
    fun job4_resultsSortedWithSharesFollowDatabaseAndHideWhenHidden() {
        // 101 was answered with alternative 2 and 103 with 7, so both pages open as results.
        answers.edit().putString("101", "2").putString("103", "7").commit()
        val activity = launch().get()
        list(activity).scrollToPosition(0)
        waitFor("the results") { results(activity, 0).size == 3 }
        idle(1_000)
        assertTrue("Du svarte Sommer! Slik svarte de andre:" in texts(page(activity, 0)))
        // Rows are sorted by share in descending order, whatever order the alternatives were
        // seeded in.
        assertEquals(listOf("Vinter" to 50, "Sommer" to 30, "Høst" to 20), results(activity, 0))
        // LifecycleRegistry keeps its observers in the private observerMap; iterating it gives
        // entries keyed by observer.
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(activity.lifecycle) as Iterable<*>
        // Matching on the class-name prefix also counts nested and anonymous observer classes
        // declared inside the adapter.
        val pageObservers = observers.count { (it as Map.Entry<*, *>).key!!.javaClass.name.startsWith(InteractionRecyclerAdapter::class.java.name) }
        val shownResults = (0 until list(activity).childCount).count { list(activity).getChildViewHolder(list(activity).getChildAt(it)) is ResultsViewHolder }
        assertEquals("one pause/resume observer per attached results page", shownResults, pageObservers)

        // With 20 votes in total, 12 for Høst gives 60%, and the other counts give 25% and 15%.
        database().getReference("channels/1/interactions/101/alternatives/3/votes").setValue(12)
        database().getReference("channels/1/interactions/101/votes").setValue(20)
        // Waits until the live update has re-sorted the rows, with Høst now at the top.
        waitFor("the live results") { results(activity, 0).firstOrNull()?.first == "Høst" }
        idle(1_000)
        assertEquals(listOf("Høst" to 60, "Vinter" to 25, "Sommer" to 15), results(activity, 0))

        list(activity).scrollToPosition(2)
        idle(1_000)
        val hidden = page(activity, 2)
        // Page 2 is question 103, whose results stay hidden: there is no list, only the stored
        // answer, named in the image's content description.
        assertEquals(View.GONE, alternatives(hidden).visibility)
        assertEquals("Morgen", hidden.findViewById<View>(R.id.hidden_results_your_answer_image)!!.contentDescription)
    }

    @Test
    fun job11_fiveSecondPressOnQuestionShowsVersionAndShard() {
        val activity = launch().get()
        val question = page(activity).findViewById<View>(R.id.question_text)!!
        // A touch that a parent takes over ends in a cancel, and nothing fires.
        question.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        question.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        // 5,100 ms is past the five-second mark, so a press that still counted would have shown a
        // toast by now.
        idle(5_100)
        assertNull(ShadowToast.getTextOfLatestToast())
        question.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Held for 4,900 ms, just short of five seconds, the press shows nothing yet.
        idle(4_900)
        assertNull(ShadowToast.getTextOfLatestToast())
        // 200 ms more brings the hold to 5,100 ms, and the toast with the version and shard
        // appears.
        idle(200)
        assertEquals("2.7.1(178515) - shard-prod-01", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun job12_positionSurvivesRecreationAndComingBackReloads() {
        var controller = launch()
        list(controller.get()).scrollToPosition(1)
        idle(500)
        // recreate returns a new controller for the new activity instance, so the variable is
        // replaced.
        controller = controller.recreate()
        waitFor("the restored list") { list(controller.get()).childCount > 0 }
        idle(1_000)
        // The scroll position set before recreation is restored into the new list.
        assertEquals(1, currentPosition(controller.get()))

        // After pause and stop, the idle lets the detaching finish before the database's
        // registrations are counted.
        controller.pause().stop()
        idle()
        // The database object keeps its listeners in a private registrations list; it must be
        // empty once the screen is left.
        val registrations = database().javaClass.getDeclaredField("registrations").apply { isAccessible = true }
        assertEquals("listeners left after leaving", 0, (registrations.get(database()) as List<*>).size)
        // Clearing the log means that the scheduleId read being waited for can only come from the
        // reload.
        ShadowLog.clear()
        controller.restart().resume()
        waitFor("the reload") { logged("FirebaseDatabase").any { it.endsWith("/channels/1/scheduleId") } }
        idle(1_000)
        assertEquals("Hvordan har du det i dag?", texts(page(controller.get())).first())
    }
}
