/*
 * Runs the app once end to end under Robolectric and reports what its first page shows. start
 * first sets an ANDROID_ID and a Wi-Fi capability on the active network, then writes
 * stubs/channel.json to channels/1 of the database whose URL Remote Config returns. Only after
 * that does it launch the launcher activity. It then advances the main looper until the question
 * list is visible with at least one child. Finally it prints the texts of the first visible page,
 * collected by texts, and draws the window's decor view into a PNG.
 */
package com.fenvoza

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * The start: plays the host's part for the app under Robolectric. It gives the device an
 * ANDROID_ID and a Wi-Fi network, puts the sample channel from stubs/channel.json into the
 * stand-in database at the URL Remote Config gives, launches the launcher activity, lets the intro
 * play, then prints the page on screen and saves a screenshot to target/start-screen.png.
 * Run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "start-device-1")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Attaches the Wi-Fi capability to whatever network the manager reports as active, so code
        // that reads the active network's capabilities sees Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // Drains the main-looper tasks queued so far before Remote Config and the database are
        // used.
        shadowOf(Looper.getMainLooper()).idle()

        val url = FirebaseRemoteConfig.getInstance().getString("write_database_url")
        val channel = JSONObject(File("stubs/channel.json").readText())
        // getInstance(url) selects the database instance for this URL, so the channel lands where
        // a lookup by the same URL finds it.
        FirebaseDatabase.getInstance(url).getReference("channels/1").setValue(channel)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName) as Intent
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val list = activity.binding.questionListRecyclerview
        // Thirty seconds of wall-clock time bound the wait; when it runs out the loop simply ends
        // and the printout shows whatever is on screen.
        val deadline = System.currentTimeMillis() + 30_000
        while ((list.visibility != View.VISIBLE || list.childCount == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Each round sleeps 20 ms of real time so work on other threads can progress, then
            // moves the looper clock 500 ms so delayed main-thread callbacks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // NO_POSITION (-1) when nothing is laid out; the header then prints page 0 and no texts
        // follow.
        val position = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val page = list.layoutManager?.findViewByPosition(position)
        println("Database: $url")
        println("Page ${position + 1} of ${list.adapter?.itemCount} shows:")
        page?.let { texts(it).forEach { text -> println("  $text") } }

        val root = activity.window.decorView
        // Uses the decor view's laid-out size; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // outputStream does not create missing parent directories, so target must already exist;
        // the quality 100 has no effect on lossless PNG.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
    }

    /**
     * Depth-first walk: a view that is not VISIBLE hides its whole subtree, a TextView adds its
     * text unless blank, and any other view adds nothing. For example, a visible layout holding a
     * visible "Q1" TextView and a GONE caption yields [Q1].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
