/*
 * Shows the privacy URL from remote config in a full-screen web view with JavaScript enabled. The
 * custom client checks each link and redirect the page follows by host. A blocked load is
 * cancelled, and no browser is opened. The Back key walks web history before it closes the
 * activity.
 */
package com.fenvoza

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenvoza.databinding.MidasWebviewBinding
import com.fenvoza.firebase.FirebaseRemoteConfigWrapperImpl

class WebViewActivity : AppCompatActivity() {
    private lateinit var binding: MidasWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MidasWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.privacyWebview.settings.javaScriptEnabled = true
        // Back steps through history when possible and otherwise finishes the activity. Every other
        // key event, such as typing or a key-up, goes on to the web view.
        binding.privacyWebview.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (binding.privacyWebview.canGoBack()) {
                    binding.privacyWebview.goBack()
                } else {
                    this.finish()
                }
                true
            } else {
                false
            }
        }
        binding.privacyWebview.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true cancels the navigation. A request with no URL is allowed through.
                return request?.url?.let { uri -> !isValid(uri) } ?: false
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // WebView calls this older overload on API levels below 24. It applies the same
                // host rule.
                return !isValid(Uri.parse(url))
            }

            // Only hosts within an "nrk" domain (nrk.<tld> and its subdomains) are loaded inside the web view
            private fun isValid(uri: Uri): Boolean {
                // For example, host "Sub.A.B." becomes the labels [sub, a, b], and the
                // second-to-last label, a, is compared. A URI without a host, such as a mailto
                // link, is blocked.
                val labels = uri.host?.lowercase()?.trimEnd('.')?.split('.') ?: return false
                // A single-label host is rejected before the index is read, so no out-of-range
                // access happens.
                return labels.size >= 2 && labels[labels.size - 2] == "nrk"
            }
        }
        val remoteConfigWrapper = FirebaseRemoteConfigWrapperImpl(FirebaseRemoteConfig.getInstance())
        val privacyUrl = remoteConfigWrapper.getPrivacyUrl()
        // Loaded after the key listener and client are installed, so later navigation follows
        // their rules.
        binding.privacyWebview.loadUrl(privacyUrl)
    }
}
