/*
 * Robolectric tests of the home screen of Main2Activity, started through Host with its content
 * server as the HTTP proxy. shownPart checks that exactly one tab is checked and only the fragment
 * class at that index is visible, then returns the index. Row tests wait with Host.list until a
 * row holds its items, tap one, and check either the started screen's extras or which part now
 * shows.
 */
package com.example.notebook.a007_30

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.example.notebook.a007_30.Host.assertOpens
import com.example.notebook.a007_30.Host.list
import com.example.notebook.a007_30.Host.tab
import com.example.notebook.a007_30.Host.tapRow
import com.example.notebook.a007_30.activity.DuanZiContentActivity
import com.example.notebook.a007_30.activity.ManHuaContentActivity
import com.example.notebook.a007_30.activity.XiaoHuaContentActivity
import com.example.notebook.a007_30.fragment.DuanZiFragment
import com.example.notebook.a007_30.fragment.ManHuaFragment
import com.example.notebook.a007_30.fragment.ShouYeFragment
import com.example.notebook.a007_30.fragment.XiaoHuaFragment
import com.example.notebook.a007_30.fragment.XinWenFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The start, the home banner and the home rows. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts its own activity
     * here.
     */
    private val main = Host.startMain()
    private val activity = main.get()

    private fun shownPart(): Int {
        val tabs = activity.findViewById<RadioGroup>(R.id.rgTabs)
        val checked = (0 until tabs.childCount).filter { (tabs.getChildAt(it) as RadioButton).isChecked }
        val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        // single fails unless exactly one tab is checked, and the list comparison fails if any
        // other fragment is also visible.
        assertEquals(listOf(parts[checked.single()]), shown)
        return checked.single()
    }

    private val parts = listOf(ShouYeFragment::class.java, XiaoHuaFragment::class.java, DuanZiFragment::class.java,
            ManHuaFragment::class.java, XinWenFragment::class.java)

    @Test
    fun startShowsHomeAndTabsSwitchTheParts() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals(0, shownPart())
        // Each part is visited once and the walk ends on home, so the last step shows a fragment
        // that was only hidden, not re-added.
        for (index in listOf(1, 2, 3, 4, 0)) {
            activity.tab(index)
            assertEquals(index, shownPart())
        }
    }

    @Test
    fun bannerShowsFourPicturesAndTurnsOnlyWhileResumed() {
        val banner = activity.findViewById<ConvenientBanner<Int>>(R.id.convenientBanner)
        val pages = banner.getChildAt(0) as RecyclerView
        val dots = banner.getChildAt(1) as LinearLayout
        fun focused() = (0 until dots.childCount).filter {
            shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.mipmap.ic_page_indicator_focused
        }
        assertEquals(4, pages.adapter!!.itemCount)
        assertEquals(R.mipmap.banner_1, shadowOf((pages.getChildAt(0) as ImageView).drawable).createdFromResId)
        assertEquals(listOf(0), focused())
        assertEquals(4, dots.childCount)
        // Five seconds of main-looper time must turn the banner one page, moving the focus to dot
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(1), focused())
        // Once paused and stopped, fifteen more seconds must leave the focus where it was.
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(listOf(1), focused())
    }

    @Test
    fun leavingHomeBeforeTheCategoriesArriveIsSafe() {
        val requests = TestScheduler()
        val crashes = mutableListOf<Throwable>()
        // Work on the newThread scheduler goes to the TestScheduler and waits for triggerActions
        // instead of running at once.
        RxJavaPlugins.setNewThreadSchedulerHandler { requests }
        // Errors that reach RxJava's global handler are collected instead of crashing, so the
        // assertion below can see them.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            Host.startMain().pause().stop().destroy()
            // The held requests finish only after the activity is destroyed, and idling delivers
            // what they post to the main thread.
            requests.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // The hooks are global, so they are reset even when the test fails.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun newsRowOpensTheNewsPart() {
        val row = list(activity.window.decorView, R.id.recyclerViewXW, 6)
        assertEquals("头条", row.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvName).text)
        // News items such as 2 and 5 switch to the news part at index 4 rather than start a
        // screen; home is shown again between taps because the row lives there.
        activity.tapRow(row, 2)
        assertEquals(4, shownPart())
        activity.tab(0)
        activity.tapRow(row, 5)
        assertEquals(4, shownPart())
    }

    @Test
    fun comicsRowOpensComicReadingOrTheComicsPart() {
        val row = list(activity.window.decorView, R.id.recyclerViewMH, 6)
        assertOpens(activity.tapRow(row, 2), ManHuaContentActivity::class.java, "42", 62)
        // The last comics item, position 5, switches to the comics part instead of opening
        // reading.
        activity.tapRow(row, 5)
        assertEquals(3, shownPart())
    }

    @Test
    fun shortPiecesRowOpensShortPieceReadingWithItsTotal() {
        val row = list(activity.window.decorView, R.id.recyclerViewDZ, 5)
        assertOpens(activity.tapRow(row, 4), DuanZiContentActivity::class.java, "47", 3549)
    }

    @Test
    fun jokesRowOpensJokeReadingOrTheJokesPart() {
        val row = list(activity.window.decorView, R.id.recyclerViewXH, 10)
        assertOpens(activity.tapRow(row, 2), XiaoHuaContentActivity::class.java, "10", 60)
        // The last of the ten jokes items switches to the jokes part at index 1.
        activity.tapRow(row, 9)
        assertEquals(1, shownPart())
    }
}
