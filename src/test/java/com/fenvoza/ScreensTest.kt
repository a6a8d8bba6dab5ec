/*
 * Robolectric tests of the app's screens through AppHost: the schedule dialogs, the offline banner
 * and error retry, the notification prompt, the end screen, the privacy page and push messages.
 * Each test prepares the host and seeds the channel itself where it needs them, so the privacy
 * page test runs without either. Helpers mark every question answered, smooth-scroll to a page and
 * wait until it is laid out and idle, filter tracker hits by action, and send a key to a view's
 * key listener. Assertions read dialogs, views, preferences and the calls logged by each library.
 */
package com.fenvoza

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvoza.notification.MidasFirebaseMessagingService
import com.fenvoza.recyclerview.viewholder.EndScreenHolder
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 5 to 10 of JOBS.md, driven through the launched app and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Fetched on each access so it is always the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * With all four questions answered, position 4 is the prompt, or the end screen when the app
     * is already subscribed.
     */
    private fun answerAll() = prefs("answer_cache").edit()
        .putString("101", "1").putString("102", "4").putString("103", "6").putString("104", "8").commit()

    private fun list(activity: MainActivity): RecyclerView = activity.binding.questionListRecyclerview

    private fun scrollTo(activity: MainActivity, position: Int): View {
        list(activity).smoothScrollToPosition(position)
        // Waits for the page to exist and for the scroll to stop, so no animation is still moving
        // it when the caller checks it.
        AppHost.waitFor("page $position") {
            list(activity).layoutManager!!.findViewByPosition(position) != null &&
                list(activity).scrollState == RecyclerView.SCROLL_STATE_IDLE
        }
        return AppHost.page(activity, position)
    }

    /**
     * The comma after the action makes the match exact, so "start" does not also match a longer
     * action that begins the same way.
     */
    private fun ga(action: String) = AppHost.logged("GaTracker").filter { "&ea=$action," in it }

    /** A device's WebView hands unhandled keys to its OnKeyListener; Robolectric's WebView does not, so hand it over. */
    private fun key(view: View, action: Int = KeyEvent.ACTION_DOWN, code: Int = KeyEvent.KEYCODE_BACK): Boolean {
        // getListenerInfo is private in View; the listener record it returns holds the
        // OnKeyListener that the WebView set up.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(view)
        val listener = info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info)
        // The cast fails the test if no key listener is set.
        return (listener as View.OnKeyListener).onKey(view, code, KeyEvent(action, code))
    }

    private fun shown(view: View) = view.visibility == View.VISIBLE

    @Test
    fun emptyThenNewScheduleIdShowsDialogsAndRestartReloads() {
        AppHost.prepare()
        AppHost.seedChannel()
        val activity = AppHost.launch().get()
        val scheduleId = AppHost.database().getReference("channels/1/scheduleId")

        // An empty schedule id shows a dialog.
        scheduleId.setValue(null)
        AppHost.idle(500)
        val dismissed = ShadowDialog.getLatestDialog()
        assertTrue(dismissed.isShowing)
        // Back closes it; the same schedule id again and then another empty result show it anew.
        dismissed.onBackPressed()
        AppHost.idle()
        // Setting the same id again and then clearing it must bring up a new dialog, not the
        // dismissed one.
        scheduleId.setValue(20261217L)
        scheduleId.setValue(null)
        AppHost.idle(500)
        val noQuestions = ShadowDialog.getLatestDialog()
        assertNotSame(dismissed, noQuestions)
        assertTrue(noQuestions.isShowing)
        assertTrue(AppHost.texts(noQuestions.window!!.decorView).contains(app.getString(R.string.no_interaction)))

        // A new schedule id replaces the empty-schedule dialog with the restart dialog.
        scheduleId.setValue(20261218L)
        AppHost.idle(500)
        val restart = ShadowDialog.getLatestDialog()
        assertNotSame(noQuestions, restart)
        assertFalse(noQuestions.isShowing)
        assertTrue(restart.isShowing)

        restart.findViewById<View>(R.id.restart_view_button)!!.performClick()
        // The reload is confirmed by a start hit labelled with the new schedule id.
        AppHost.waitFor("the reloaded schedule") { ga("start").any { "&el=20261218" in it } }
        assertFalse(restart.isShowing)
        assertTrue(shown(list(activity)) && list(activity).childCount > 0)
    }

    @Test
    fun offlineBannerAndFailedVoteErrorWhoseRetryReloads() {
        // Starting offline shows the missing-internet banner and no error layout.
        AppHost.prepare(online = false)
        AppHost.seedChannel()
        val activity = AppHost.launch().get()
        assertTrue(shown(activity.binding.internetMissing.root))
        assertFalse(shown(activity.binding.errorMessageLayout.root))

        // The stand-ins never fail a sign-in or a read; a vote whose session is gone is reported as a failure.
        AppHost.setOnline(true)
        // With the session gone, tapping an alternative makes the vote fail and shows the error
        // layout.
        AppHost.signOut()
        val alternatives = AppHost.page(activity).findViewById<RecyclerView>(R.id.alternatives_recycler_view)!!
        alternatives.getChildAt(0).performClick()
        AppHost.idle(500)
        assertTrue(shown(activity.binding.errorMessageLayout.root))

        activity.binding.errorMessageLayout.retry.performClick()
        // The retry signs in again, so a second custom-token sign-in appears in the log.
        AppHost.waitFor("the new sign-in") { AppHost.logged("FirebaseAuth").count { "signInWithCustomToken uid=" in it } == 2 }
        AppHost.idle(1_000)
        assertTrue(shown(list(activity)) && list(activity).childCount > 0)
        assertFalse(shown(activity.binding.errorMessageLayout.root))
        assertFalse(shown(activity.binding.internetMissing.root))
    }

    @Test
    fun notificationPromptAcceptSubscribesOnceGrantedAndDeclineRemovesIt() {
        AppHost.prepare()
        AppHost.seedChannel()
        answerAll()
        var activity = AppHost.launch().get()
        // Four questions, the prompt and the end screen.
        assertEquals(6, list(activity).adapter!!.itemCount)
        scrollTo(activity, 4).findViewById<View>(R.id.accept_notificaiton)!!.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Accepting only asks for the permission; the topic is not subscribed before it is
        // granted.
        assertFalse(AppHost.logged("FirebaseMessaging").any { "subscribeToTopic" in it })

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The permission result is handed to the activity here, after the grant, to complete the
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppHost.idle(500)
        // Exactly one topic call is logged, and the subscribed flag is stored.
        assertEquals(listOf("subscribeToTopic svarometer"), AppHost.logged("FirebaseMessaging"))
        assertTrue(prefs("fcm_notification").getBoolean("subscribed", false))
        AppHost.waitFor("the prompt removed") { list(activity).adapter!!.itemCount == 5 }

        // Resets the stored state and launches again, so the prompt shows once more for the
        // decline path.
        prefs("fcm_notification").edit().remove("subscribed").putInt("times", 0).commit()
        activity = AppHost.launch().get()
        var removed = 0
        // Counts every item the adapter reports as removed, to show that the list was notified of
        // the removal.
        list(activity).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed += itemCount }
        })
        scrollTo(activity, 4).findViewById<View>(R.id.decline_notification)!!.performClick()
        AppHost.idle(500)
        // Declining unsubscribes from the topic and stores subscribed as false.
        assertEquals("unsubscribeFromTopic svarometer", AppHost.logged("FirebaseMessaging").last())
        assertFalse(prefs("fcm_notification").getBoolean("subscribed", true))
        AppHost.waitFor("the prompt removed") { list(activity).adapter!!.itemCount == 5 }
        AppHost.idle(500)
        // The list is told of the removal and shows it: the end screen in the prompt's place, no row left behind.
        assertEquals(1, removed)
        assertTrue(list(activity).findViewHolderForAdapterPosition(4) is EndScreenHolder)
        assertEquals(list(activity).layoutManager!!.childCount, list(activity).childCount)
    }

    @Test
    fun endScreenPlaysExitCountsVisitAndLinksToPrivacy() {
        AppHost.prepare()
        AppHost.seedChannel()
        answerAll()
        // Already subscribed, so no prompt is shown and position 4 is the end screen.
        prefs("fcm_notification").edit().putBoolean("subscribed", true).commit()
        val controller = AppHost.launch()
        val activity = controller.get()
        // Leaving and coming back loads the list a second time.
        val firstAdapter = list(activity).adapter
        controller.pause().stop().restart().resume()
        // A new adapter instance shows that the list was reloaded after coming back.
        AppHost.waitFor("the reload") { list(activity).adapter !== firstAdapter && list(activity).childCount > 0 }
        val end = scrollTo(activity, 4)
        // The list was loaded twice, but arriving at the end screen once gives one end hit.
        assertEquals("one end event per arrival", 1, ga("end").size)

        val exit = end.findViewById<LottieAnimationView>(R.id.lottie_exit_animation)!!
        // The Lottie composition loads asynchronously, so the test waits until it is set.
        AppHost.waitFor("the exit animation") { exit.composition != null }
        assertEquals("slutt", exit.composition!!.layers.single().name)
        assertEquals(ImageView.ScaleType.CENTER_CROP, exit.scaleType)
        // The visit counter stands at one after this single arrival.
        assertEquals(1, prefs("fcm_notification").getInt("times", 0))

        end.findViewById<View>(R.id.privacy_link)!!.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun privacyPageLoadsRemoteConfigUrlAndBackStepsThroughHistory() {
        // setup runs the whole creation lifecycle, which loads the privacy link from the remote
        // config defaults.
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.privacy_webview)!!
        assertEquals("https://www.nrk.example/privacy", shadowOf(web).lastLoadedUrl)

        // The page's own history: the user followed a link from the privacy page.
        shadowOf(web).pushEntryToHistory("https://www.nrk.example/privacy")
        shadowOf(web).pushEntryToHistory("https://www.nrk.example/privacy/cookies")
        // With an earlier history entry, back steps the page back and the key is consumed.
        assertTrue(key(web))
        assertEquals("https://www.nrk.example/privacy", web.url)
        // Releasing back and typing reach the page and keep it open.
        assertFalse(key(web, KeyEvent.ACTION_UP))
        assertFalse(key(web, code = KeyEvent.KEYCODE_A))
        assertFalse(activity.isFinishing)
        // With no history left, back leaves the page.
        assertTrue(key(web))
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushIsPostedOpensAppOnTapLogsDismissAndNewTokenResubscribes() {
        AppHost.prepare()
        // The messaging service is created on its own, without launching the app.
        val service = Robolectric.buildService(MidasFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("Title", "Body"))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("question_channel_id", notification.channelId)
        assertNotNull(manager.getNotificationChannel("question_channel_id"))
        // The message body is shown as the notification's big text.
        assertEquals("Body", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString())

        // Sending the content intent starts MainActivity; building the activity with that intent
        // lets it record the open hit.
        notification.contentIntent.send()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, open).setup()
        AppHost.waitFor("the opened hit") { ga("open").isNotEmpty() }

        // Sending the delete intent logs exactly one dismiss hit.
        notification.deleteIntent.send()
        AppHost.idle(100)
        assertEquals(1, ga("dismiss").size)

        // Only a device that is already subscribed subscribes again when it gets a new token; this
        // is the only messaging call in the log.
        prefs("fcm_notification").edit().putBoolean("subscribed", true).commit()
        service.onNewToken("token-2")
        assertEquals(listOf("subscribeToTopic svarometer"), AppHost.logged("FirebaseMessaging"))
    }
}
