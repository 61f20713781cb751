/*
 * Robolectric tests of the jokes, short-piece, comics and news parts behind bottom tabs 1 to 4,
 * each on a fresh activity served by Host's content server. The list tests switch tab, wait for
 * the expected row count and, where rows carry pictures, for every visible icon, then tap a row
 * and check the started screen's extras. The news test moves the ViewPager and calls the page
 * WebView's client itself to check lazy loading, the error view with its retry button, and going
 * back.
 */
package com.example.notebook.a007_30

import android.net.Uri
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.example.notebook.a007_30.Host.assertOpens
import com.example.notebook.a007_30.Host.list
import com.example.notebook.a007_30.Host.tab
import com.example.notebook.a007_30.Host.tapRow
import com.example.notebook.a007_30.Host.waitUntil
import com.example.notebook.a007_30.activity.DuanZiContentActivity
import com.example.notebook.a007_30.activity.ManHuaContentActivity
import com.example.notebook.a007_30.activity.XiaoHuaContentActivity
import com.example.notebook.a007_30.fragment.XinWenFragConetnt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** The four parts that the bottom tabs open. */
@RunWith(RobolectricTestRunner::class)
class PartsTest {
    private val activity = Host.startMain().get()

    /**
     * Reads only the rows currently laid out, in screen order.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }

    /**
     * Waits until each laid-out row has an icon drawable, so tapping happens after image loading.
     */
    private fun waitForIcons(list: RecyclerView) = waitUntil {
        (0 until list.childCount).all { list.getChildAt(it).findViewById<ImageView>(R.id.ivIcon).drawable != null }
    }

    @Test
    fun jokesPartShowsTheDecodedCategoriesAndOpensJokeReading() {
        val list = list(activity.tab(1).view!!, R.id.recyclerViewXH, 28)
        // The first two names check that the category text arrived correctly decoded.
        assertEquals(listOf("爱情", "恐怖"), names(list).take(2))
        waitForIcons(list)
        val intent = activity.tapRow(list, 1)
        assertOpens(intent, XiaoHuaContentActivity::class.java, "10", 60)
        assertEquals("getxiaohuas", intent!!.getStringExtra("action"))
    }

    @Test
    fun shortPiecesPartShowsFourCategoriesAndOpensShortPieceReading() {
        val list = list(activity.tab(2).view!!, R.id.recyclerViewDZ, 4)
        // The four rows must carry the duanzi_titles array's names, in that order.
        assertEquals(activity.resources.getStringArray(R.array.duanzi_titles).toList(), names(list))
        assertOpens(activity.tapRow(list, 1), DuanZiContentActivity::class.java, "45", 10312)
    }

    @Test
    fun comicsPartShowsTheCategoriesWithIconsAndOpensComicReading() {
        val list = list(activity.tab(3).view!!, R.id.recyclerViewMH, 8)
        waitForIcons(list)
        val intent = activity.tapRow(list, 3)
        assertOpens(intent, ManHuaContentActivity::class.java, "48", 68)
        assertEquals(activity.getString(R.string.main_page), intent!!.getStringExtra("main_page"))
    }

    @Test
    fun newsPartLoadsTheShownPageLazilyAndRecoversFromAnError() {
        val part = activity.tab(4)
        val urls = activity.resources.getStringArray(R.array.xinwen_url)
        val tabs = part.view!!.findViewById<TabLayout>(R.id.tabs)
        assertEquals(activity.resources.getStringArray(R.array.xinwen_title).toList(), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = part.view!!.findViewById<ViewPager>(R.id.viewpager)
        // Pages are picked by their position field, not by their place in the child fragment list.
        fun page(index: Int) = part.childFragmentManager.fragments.first { (it as XinWenFragConetnt).position == index }.view!!
        fun webView(index: Int) = page(index).findViewById<WebView>(R.id.webView)
        fun web(index: Int) = Shadow.extract<ShadowWebView>(webView(index))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the shown first page has loaded; page 1 has a view but no URL yet.
        assertEquals(urls[0], web(0).lastLoadedUrl)
        assertEquals(null, web(1).lastLoadedUrl)

        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // Showing page 1 loads its URL, and page 0, now hidden, is switched to about:blank.
        assertEquals(urls[1], web(1).lastLoadedUrl)
        assertEquals("about:blank", web(0).lastLoadedUrl)

        // The test drives this client's callbacks itself, since Robolectric's WebView does not
        // fetch pages.
        val client = web(1).webViewClient
        // Reports a host-lookup failure of url to the client, for the main frame or for a
        // sub-resource.
        fun failed(url: String, mainFrame: Boolean) = client.onReceivedError(webView(1), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        })
        // A failed sub-resource such as an image is not a page error: once the page finishes, the
        // WebView stays visible.
        failed(urls[1] + "logo.png", false)
        client.onPageFinished(webView(1), urls[1])
        assertEquals(View.VISIBLE, webView(1).visibility)
        // A failed main frame shows the rl_pro error view and hides the WebView.
        failed(urls[1], true)
        assertEquals(View.VISIBLE, page(1).findViewById<View>(R.id.rl_pro).visibility)
        assertEquals(View.GONE, webView(1).visibility)
        // Blanking first lets the next check prove that the refresh button loads the page URL
        // again.
        webView(1).loadUrl("about:blank")
        page(1).findViewById<View>(R.id.iv_shuaxin).performClick()
        assertEquals(urls[1], web(1).lastLoadedUrl)
        // A finish after the retry hides the error view and shows the WebView again.
        client.onPageFinished(webView(1), urls[1])
        assertEquals(View.GONE, page(1).findViewById<View>(R.id.rl_pro).visibility)
        assertEquals(View.VISIBLE, webView(1).visibility)

        // With history to go back to, tvBack makes the WebView go back exactly once.
        web(1).setCanGoBack(true)
        page(1).findViewById<View>(R.id.tvBack).performClick()
        assertEquals(1, web(1).goBackInvocations)
    }
}
