/*
 * Displays the URL passed in EXTRA_URL in a WebView and closes at once if none is given. The
 * custom client decides where each link goes: PDFs open in an external viewer, subscription links
 * open native subscribe screens (or login when no member is set), "canjes" and "concursos" links
 * replace this screen with native activities, and all other links load inside the same WebView.
 * After each page finishes loading, its URL is matched against substrings to log an analytics
 * screen view, and a repeat of the same screen is skipped. A successful subscribe result opens
 * MainActivity and closes this screen.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.databinding.ActivityWebBinding
import java.util.Locale

class WebActivity : BaseActivity() {

    private lateinit var binding: ActivityWebBinding
    /**
     * Last screen sent to analytics, compared with == so that redirects or reloads that map to the
     * same screen are logged once.
     */
    private var lastLoggedScreen: AnalyticsScreen? = null

    /**
     * When false, the SubCineFanPlus and SubCineFanBlack branches are skipped, and those URLs fall
     * through to the later checks and usually load in the WebView.
     */
    private var captureLogin = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showSubActionBar()

        val wv = binding.webView

        // Runs before loadUrl so the client, settings and cookie policy already apply to the first
        // page.
        setupWebView(wv)

        // Read before the first load, so the routing in shouldOverrideUrlLoading sees the caller's
        // choice from the first link onward; it defaults to true when the extra is absent.
        captureLogin = intent.getBooleanExtra(EXTRA_ALLOW_LOGIN, true)

        val url = intent.getStringExtra(EXTRA_URL)
        if (url != null)
            binding.webView.loadUrl(url)
        else
            finish()
    }

    private fun setupWebView(wv: WebView) {
        wv.webViewClient = myWebViewClient()
        wv.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(msg: ConsoleMessage): Boolean {
                // Returning true marks the message as handled after it is copied to logcat under
                // the "chromium" tag.
                Log.i("chromium", "[${msg.messageLevel()}] ${msg.message()} (${msg.sourceId()}:${msg.lineNumber()})")
                return true
            }
        }

        wv.settings.javaScriptEnabled = true
        wv.settings.domStorageEnabled = true
        wv.settings.databaseEnabled = true
        wv.settings.cacheMode = WebSettings.LOAD_DEFAULT
        wv.settings.setSupportZoom(true)
        wv.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are enabled only for this WebView instance, on top of the global
        // accept flag set above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Both subscribe screens use this one request code, so a RESULT_OK from either opens
            // MainActivity; every other result goes to super.
            requestCode == REQUEST_CF_PLUS_SUBSCRIBE && resultCode == RESULT_OK -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun trackScreenForUrl(url: String) {
        // Unmapped URLs return here without changing lastLoggedScreen.
        val screen = resolveScreen(url) ?: return
        if (screen == lastLoggedScreen) {
            return
        }
        analyticsTracker.logScreenView(screen.screenClass, screen.screenName)
        lastLoggedScreen = screen
    }

    private fun resolveScreen(url: String): AnalyticsScreen? {
        val normalizedUrl = url.lowercase(Locale.ROOT)
        // The first match wins, so order matters: a URL containing both "cinefan" and
        // "comofunciona" resolves to "Como funciona" because that branch is checked first.
        // Lowercasing lets "RegalaCine" match "regalacine".
        return when {
            normalizedUrl.contains("regalacine") ->
                AnalyticsScreen(screenClass = "Regala Cine", screenName = "Home")
            normalizedUrl.contains("nsmerchandising") || normalizedUrl.contains("url=store") ->
                AnalyticsScreen(screenClass = "Merch", screenName = "Home")
            normalizedUrl.contains("/precios") ->
                AnalyticsScreen(screenClass = "Peliculas", screenName = "Precios vigentes")
            normalizedUrl.contains("comofunciona") ->
                AnalyticsScreen(screenClass = "Club Fan", screenName = "Como funciona")
            normalizedUrl.contains("preguntasfrecuentes") ->
                AnalyticsScreen(screenClass = "Club Fan", screenName = "Preguntas frecuentes")
            normalizedUrl.contains("cinefan") ->
                AnalyticsScreen(screenClass = "Club Fan", screenName = "Home")
            else -> null
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    inner class myWebViewClient : WebViewClient() {

        /**
         * Sends the request-based callback to the String overload, so both callback forms share
         * one routing table.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                shouldOverrideUrlLoading(view, request.url.toString())

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            Log.e("WEB", url)
            // Branches are tested in order and every path returns true, so the WebView never loads
            // a URL by itself; URLs that are not intercepted are loaded explicitly through
            // view.loadUrl.
            when {
                // The match is case-sensitive and checks only the end of the string, so ".PDF" or
                // a URL with a query after ".pdf" falls through.
                url.endsWith(".pdf") -> {
                    val puntos = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(puntos)
                    return true
                }
                url.contains("SubCineFanPlus") && captureLogin -> {
                    // A non-null member means a logged-in user, so the subscribe screen opens and
                    // its result comes back to onActivityResult.
                    if (CoreApplication.appContext.member != null)
                        startActivityForResult(Intent(this@WebActivity, SubscribeCFPlus::class.java), REQUEST_CF_PLUS_SUBSCRIBE)
                    else
                        login()
                }
                url.contains("SubCineFanBlack") && captureLogin -> {
                    if (CoreApplication.appContext.member != null)
                        startActivityForResult(Intent(this@WebActivity, SubscribeCFBlack::class.java), REQUEST_CF_PLUS_SUBSCRIBE)
                    else
                        login()
                }
                // Starts the native screen and finishes this activity, so it is replaced rather
                // than stacked under the new screen.
                url.contains("canjes") -> {
                    startActivity(Intent(this@WebActivity, ExchangesActivity::class.java))
                    finish()
                }
                url.contains("concursos") -> {
                    startActivity(Intent(this@WebActivity, ContestsActivity::class.java))
                    finish()
                }
                url.contains("/canjes") -> {
                }
                else -> {
                    // Load any other URL inside this WebView
                    view.loadUrl(url)
                    return true
                }
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Uses the URL of the finished page, which after redirects can differ from the URL
            // that was first requested.
            trackScreenForUrl(url)
        }
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_ALLOW_LOGIN = "EXTRA_ALLOW_LOGIN"
        const val REQUEST_CF_PLUS_SUBSCRIBE = 28323
    }
}
