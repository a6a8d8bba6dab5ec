/*
 * Sets up app-wide services once when the process starts: Firebase with App Check and remote
 * config, Crashlytics, a Timber tree that forwards errors to Crashlytics, Glide's memory cache,
 * downloadable emoji and vector resources. onCreate runs these steps in a fixed order. Firebase is
 * initialized first because the Crashlytics steps call FirebaseCrashlytics.getInstance(), which
 * needs the default FirebaseApp.
 */
package com.fenvoza

import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import timber.log.Timber

class SuperMidasApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        initFirebase()
        initCrashlytics()
        // Planted after collection is enabled, and the tree takes its Crashlytics instance when it
        // is constructed here.
        Timber.plant(CrashlyticsTree())
        initGlide()
        initFonts()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initFirebase() {
        FirebaseApp.initializeApp(this)
        val factory = PlayIntegrityAppCheckProviderFactory.getInstance()
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(factory)
        initFirebaseRemoteConfig()
    }

    /**
     * The three remote config steps are chained so each starts only when the previous task
     * completes: settings, then defaults from the XML resource, then fetchAndActivate. Fetched
     * values are therefore activated on top of loaded defaults. A completion listener also fires
     * on failure, so the next step still runs.
     */
    private fun initFirebaseRemoteConfig() {
        Firebase.remoteConfig.apply {
            // The empty settings block keeps the library's default fetch interval and timeout.
            setConfigSettingsAsync(remoteConfigSettings { })
                .addOnCompleteListener {
                    setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
                        fetchAndActivate()
                    }
                }
        }
    }

    private fun initFonts() {
        // The emoji font is requested from the Google Play services font provider and checked
        // against the certificates in the array resource. setReplaceAll(true) makes EmojiCompat
        // draw every emoji with this font, not only emoji the system cannot show.
        val config = FontRequestEmojiCompatConfig(
            this,
            FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
            )
        )
            .setReplaceAll(true)
            .registerInitCallback(object : EmojiCompat.InitCallback() {})

        EmojiCompat.init(config)
    }

    private fun initGlide() {
        val builder = GlideBuilder()
        // Memory cache sized for two screens' worth of bitmaps, as MemorySizeCalculator derives
        // from screen size and device memory.
        val calculator = MemorySizeCalculator.Builder(this)
            .setMemoryCacheScreens(2f)
            .build()
        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))

        // Applies the custom cache to Glide's singleton.
        Glide.init(this, builder)
    }

    private fun initCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Turns collection on at runtime whatever the manifest default is.
        crashlytics.isCrashlyticsCollectionEnabled = true
    }

    /**
     * Timber tree that sends only error-level logs to Crashlytics as non-fatal exceptions.
     */
    private class CrashlyticsTree : Timber.Tree() {

        private val crashlytics = FirebaseCrashlytics.getInstance()

        /**
         * Log.ERROR is 6 and Log.ASSERT is 7, so VERBOSE through WARN calls never reach log.
         */
        override fun isLoggable(tag: String?, priority: Int) = priority >= Log.ERROR

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // With no throwable, the message is wrapped in a new Exception, so Timber.e("x") is
            // recorded as Exception("x") with the stack of this call.
            val exception = t ?: Exception(message)
            crashlytics.apply {
                // Custom keys are overwritten on each call and describe the latest error. When tag
                // is null, the tag from an earlier call remains set.
                setCustomKey("priority", priority)
                tag?.let { setCustomKey("tag", it) }
                setCustomKey("message", message)
                recordException(exception)
            }
        }
    }
}
