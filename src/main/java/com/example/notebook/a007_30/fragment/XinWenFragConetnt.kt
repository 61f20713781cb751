/*
 * Loads one entry of R.array.xinwen_url into a WebView and switches between the page and an error
 * panel with a refresh icon. intView wires the refresh and back controls and configures the
 * WebView. Its WebViewClient keeps every link inside the WebView. The shared isError flag is set
 * by main-frame failures and cleared by refresh, and it decides whether onPageFinished shows the
 * page again. getInstance sets position before the fragment is used, lazyLoad loads that entry,
 * and stopLoad blanks the page.
 */
package com.example.notebook.a007_30.fragment

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.notebook.a007_30.R
import com.xhx.basemodle.LazyLoadFragment

/**
 * Shows one entry of R.array.xinwen_url in a WebView; position picks which entry.
 */
class XinWenFragConetnt : LazyLoadFragment() {
    /**
     * Stays true from a failed main-frame load until the refresh click, so the onPageFinished that
     * follows a failure leaves the error views showing.
     */
    private var isError: Boolean = false
    /**
     * Index into R.array.xinwen_url; with three entries, position 2 loads the third, and position
     * 3 makes lazyLoad throw ArrayIndexOutOfBoundsException.
     */
    var position = 0

    override fun setContentView(): Int {
        return R.layout.fragment_xinwen_content
    }

    override fun intView(view: View?) {
        // Every lookup here uses requireView(), which throws IllegalStateException while the
        // fragment has no view.
        requireView().findViewById<ImageView>(R.id.iv_shuaxin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cleared before reloading so the next onPageFinished can hide the error views and
                // show the page; if the reload fails again, onReceivedError shows them again.
                isError = false
                requireView().findViewById<RelativeLayout>(R.id.rl_pro).visibility = View.GONE
                lazyLoad()
            }
        })
        initWebView()

        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Back walks the WebView's own history and does nothing on the first page loaded.
                if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                    requireView().findViewById<WebView>(R.id.webView).goBack()
                }
            }
        })

    }

    override fun lazyLoad() {
        // The array is read again on each call, so each load uses the current resources.
        var urls = requireContext().resources.getStringArray(R.array.xinwen_url)
        requireView().findViewById<WebView>(R.id.webView).loadUrl(urls[position])

    }

    private fun initWebView() {
        // This settings object is also used by the client's onPageFinished below.
        val settings = requireView().findViewById<WebView>(R.id.webView).getSettings()
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setDisplayZoomControls(false)
        settings.setJavaScriptEnabled(true)
        settings.setAllowFileAccess(true)
        settings.setSupportZoom(true)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)

        settings.setDatabaseEnabled(true)

        settings.setDomStorageEnabled(true)

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            // Loading the URL here and returning true keeps each followed link inside this WebView
            // instead of handing it to another app.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                webView.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (!isError) {
                    if (requireView().findViewById<ImageView>(R.id.iv_shuaxin) != null && requireView().findViewById<WebView>(R.id.webView) != null && requireView().findViewById<TextView>(R.id.tv_fail) != null && requireView().findViewById<RelativeLayout>(R.id.rl_pro) != null) {
                        requireView().findViewById<ImageView>(R.id.iv_shuaxin).visibility = View.GONE
                        requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_fail).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rl_pro).visibility = View.GONE
                    }

                    // Image loading is turned on only after a page finishes without a main-frame
                    // error.
                    settings.setBlockNetworkImage(false)
                    if (!settings.getLoadsImagesAutomatically()) {
                        settings.setLoadsImagesAutomatically(true)
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed page shows the error views; a failed image or script leaves the
                // page showing.
                if (!request.isForMainFrame) return
                // Set before the views change so the onPageFinished that still follows this
                // failure keeps the error panel visible.
                isError = true
                requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_pro).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_fail).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_shuaxin).visibility = View.VISIBLE
                super.onReceivedError(view, request, error)
            }

        }

    }

    override fun stopLoad() {
        // Replacing the page with about:blank stops what is loading or playing; the next lazyLoad
        // loads the array entry again.
        requireView().findViewById<WebView>(R.id.webView).loadUrl("about:blank")
    }


    companion object {

        /**
         * index becomes position, so it must match the tab position and the url array entry.
         */
        fun getInstance(index: Int): LazyLoadFragment {
            // position is a plain field, not a saved argument, so it is set only when the instance
            // is built here.
            val fragment = XinWenFragConetnt()
            fragment.position = index
            return fragment
        }
    }
}
