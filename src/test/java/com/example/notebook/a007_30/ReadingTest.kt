/*
 * Robolectric tests that open each of the three reading screens from a tapped row on a main-screen
 * tab, check that the intent names the expected activity, then page with nextPage and backPage
 * while reading the position and title shown. open chains the tap to read, which builds the
 * activity from that intent; turn clicks and then waits for llContent to show again. Reopening a
 * screen from the same intent must show the page last reached.
 */
package com.example.notebook.a007_30

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.notebook.a007_30.Host.list
import com.example.notebook.a007_30.Host.tab
import com.example.notebook.a007_30.Host.tapRow
import com.example.notebook.a007_30.Host.waitUntil
import com.example.notebook.a007_30.activity.DuanZiContentActivity
import com.example.notebook.a007_30.activity.ManHuaContentActivity
import com.example.notebook.a007_30.activity.XiaoHuaContentActivity
import com.example.notebook.a007_30.customview.PinchImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The three reading screens, each opened by its tap in its part. */
@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own main screen.
     */
    private val main = Host.startMain().get()

    private fun open(part: Int, list: Int, count: Int, row: Int, screen: Class<out Activity>): Pair<Intent, Activity> {
        val intent = main.tapRow(list(main.tab(part).view!!, list, count), row)!!
        assertEquals(screen.name, intent.component!!.className)
        return intent to read(screen, intent)
    }

    private fun read(screen: Class<out Activity>, intent: Intent): Activity {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // A visible llContent is the sign used here that the entry has loaded; a failed request
        // leaves it GONE, as RulesTest checks.
        waitUntil { activity.findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
        return activity
    }

    private fun Activity.turn(button: Int, times: Int = 1) = repeat(times) {
        findViewById<View>(button).performClick()
        waitUntil { findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * tv_wanfa holds the position as current/total, for example 1/59, and tvTitleName holds the
     * entry's title.
     */
    private fun Activity.shows(position: String, title: String) {
        assertEquals(position, text(R.id.tv_wanfa))
        assertEquals(title, text(R.id.tvTitleName))
    }

    /** Opens category row [row] of [part], pages across batches to the short last one, and resumes. */
    private fun pagesThroughBatchesAndResumes(part: Int, list: Int, count: Int, row: Int, screen: Class<out Activity>, name: String, total: Int, text: String) {
        val (intent, reading) = open(part, list, count, row, screen)
        reading.shows("1/$total", "${name}1")
        // The content server writes a backslash and an n between the two lines, while this expects
        // a real line break.
        assertEquals("第1${text}\n第二行", reading.text(R.id.tvContent))
        reading.turn(R.id.nextPage)
        reading.shows("2/$total", "${name}2")
        reading.turn(R.id.backPage)
        reading.shows("1/$total", "${name}1")
        // From page 1, 50 turns reach page 51, beyond the first 50 entries; one back turn then
        // gives 50.
        reading.turn(R.id.nextPage, 50)
        reading.shows("51/$total", "${name}51")
        reading.turn(R.id.backPage)
        reading.shows("50/$total", "${name}50")
        // With total 59, 9 turns take page 50 to 59/59, and the extra turn after it must stay
        // there.
        reading.turn(R.id.nextPage, total - 50)
        reading.shows("$total/$total", "$name$total")
        reading.turn(R.id.nextPage)
        reading.shows("$total/$total", "$name$total")
        // getData is private, hence the reflection; calling it on the last page must raise the
        // toast checked next.
        reading.javaClass.getDeclaredMethod("getData").apply { isAccessible = true }.invoke(reading)
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast())
        // A new activity built from the first intent opens at the last page reached.
        read(screen, intent).shows("$total/$total", "$name$total")
    }

    @Test
    fun jokeReadingPagesThroughBatchesAndResumes() {
        // 59 is the content server's jokeTotal(9), 50 + 9, and 28 is the number of JOKE_IDS, whose
        // first entry is 9.
        pagesThroughBatchesAndResumes(1, R.id.recyclerViewXH, 28, 0, XiaoHuaContentActivity::class.java, "笑话9-", 59, "则笑话。")
    }

    @Test
    fun shortPieceReadingPagesThroughBatchesAndResumes() {
        pagesThroughBatchesAndResumes(2, R.id.recyclerViewDZ, 4, 2, DuanZiContentActivity::class.java, "段子46-", 281, "条段子。")
    }

    @Test
    fun comicReadingShowsEachPictureAndResumes() {
        // 61 is the content server's comicTotal(41), 20 + 41, and 8 is the number of COMIC_IDS.
        val (intent, reading) = open(3, R.id.recyclerViewMH, 8, 0, ManHuaContentActivity::class.java)
        fun picture() = reading.findViewById<LinearLayout>(R.id.llManHua).getChildAt(1) as PinchImageView
        reading.shows("1/61", "漫画41-1")
        val first = picture()
        waitUntil { first.drawable != null }
        reading.turn(R.id.nextPage)
        reading.shows("2/61", "漫画41-2")
        assertNotSame(first, picture())
        waitUntil { picture().drawable != null }
        // There are still two children after the turn, so the new picture replaced the old one
        // rather than being added beside it.
        assertEquals(2, reading.findViewById<LinearLayout>(R.id.llManHua).childCount)
        reading.turn(R.id.backPage)
        reading.turn(R.id.nextPage)
        // Back and then next leave the screen on page 2, which the reopened screen must show.
        read(ManHuaContentActivity::class.java, intent).shows("2/61", "漫画41-2")
    }
}
