package com.fenvoza

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/** The host's part for the job tests: device, network, the sample channel, launch and waiting. */
object AppHost {
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Waits, moving the clock, until [done] holds; fails after ten seconds of real time. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
            idle(200)
        }
    }

    /**
     * A fresh device: stand-in state from earlier tests dropped, an ANDROID_ID, Wi-Fi when [online].
     * ShadowLog is left as is: Robolectric empties it between tests, and it holds this test's app start.
     */
    fun prepare(online: Boolean = true) {
        signOut()
        (FirebaseDatabase::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device-1")
        setOnline(online)
        idle()
    }

    /** The device's network: Wi-Fi when [online], no usable transport otherwise. */
    fun setOnline(online: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Drops the stand-in's signed-in user, as a session that is gone. */
    fun signOut() = FirebaseAuth::class.java.getDeclaredField("currentUser").apply { isAccessible = true }
        .set(FirebaseAuth.getInstance(), null)

    val databaseUrl: String get() = FirebaseRemoteConfig.getInstance().getString("write_database_url")

    fun database(): FirebaseDatabase = FirebaseDatabase.getInstance(databaseUrl)

    /** Puts stubs/channel.json, changed by [edit], at channels/1 of the database Remote Config names. */
    fun seedChannel(edit: (JSONObject) -> Unit = {}) {
        val channel = JSONObject(File("stubs/channel.json").readText()).also(edit)
        database().getReference("channels/1").setValue(channel)
    }

    /** Launches MainActivity through its launcher intent and waits until the question list shows a page. */
    fun launch(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) as Intent
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val list = controller.get().binding.questionListRecyclerview
        val intro = controller.get().binding.lottieIntroAnimation
        waitFor("the first page") {
            // Robolectric's legacy graphics keep windows GONE, so Lottie would wait forever to be
            // shown before playing the intro: show its drawable, as a device's visible window does.
            intro.drawable?.setVisible(true, false)
            list.visibility == View.VISIBLE && list.childCount > 0
        }
        idle(2_000)
        return controller
    }

    fun currentPosition(activity: MainActivity): Int =
        (activity.binding.questionListRecyclerview.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    fun page(activity: MainActivity, position: Int = currentPosition(activity)): View =
        activity.binding.questionListRecyclerview.layoutManager!!.findViewByPosition(position)!!

    /** The visible texts under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The messages the stand-ins logged under [tag]. */
    fun logged(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }
}
