/*
 * Robolectric tests of three rules. A comic screen given a total pages no further than that total,
 * even though the content server holds more entries. The label icon lookup gives -1 for ids it
 * does not map. A failed short-piece request shows one failure toast, keeps llContent hidden and
 * does not crash.
 */
package com.example.notebook.a007_30

import android.view.View
import android.widget.TextView
import com.example.notebook.a007_30.Host.waitUntil
import com.example.notebook.a007_30.activity.DuanZiContentActivity
import com.example.notebook.a007_30.activity.ManHuaContentActivity
import com.example.notebook.a007_30.utils.ShuJuJieXiGongJU
import com.xhx.basemodle.http.BaseObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.IOException

/** The rules that the readers and lists rest on: the requested ranges, the icon map and a request that fails. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val main = Host.startMain().get()

    @Test
    fun theRequestedRangeIsCutAtTheTotalThatTheScreenWasGiven() {
        // 55 is below the server's comicTotal(41), 20 + 41 = 61, so only the total given here can
        // stop the paging.
        ManHuaContentActivity.startManHuaActivity("41", "漫画41", main.getString(R.string.main_page), 55, main)
        val reading = Robolectric.buildActivity(ManHuaContentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun next() {
            reading.findViewById<View>(R.id.nextPage).performClick()
            waitUntil { reading.findViewById<View>(R.id.llContent).visibility == View.VISIBLE }
        }
        repeat(54) { next() }
        assertEquals("55/55", reading.findViewById<TextView>(R.id.tv_wanfa).text.toString())
        // A 56th turn still shows entry 55, so nothing past the given total is shown.
        next()
        assertEquals("漫画41-55", reading.findViewById<TextView>(R.id.tvTitleName).text.toString())
    }

    @Test
    fun iconMapLeavesTheGapsUnmapped() {
        assertEquals(R.mipmap.xiaohua_aiqing, ShuJuJieXiGongJU.getXiaoHuaLableIcon("9", main))
        assertEquals(R.mipmap.manhua_qt3, ShuJuJieXiGongJU.getXiaoHuaLableIcon("52", main))
        // 8, 20 and 23 are not in the content server's joke ids, 43 is a short-piece type and 53
        // lies past the comic ids; each gives -1.
        assertEquals(listOf(-1, -1, -1, -1, -1), listOf("8", "20", "23", "43", "53").map { ShuJuJieXiGongJU.getXiaoHuaLableIcon(it, main) })
    }

    @Test
    fun aFailedRequestIsReportedWithoutACrash() {
        // main_page no_such_page matches none of the content server's branches, so it answers 404.
        DuanZiContentActivity.startDuanZiActivity("43", "段子", "no_such_page", 25721, main)
        val reading = Robolectric.buildActivity(DuanZiContentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络请求失败"))
        assertEquals(View.GONE, reading.findViewById<View>(R.id.llContent).visibility)
        object : BaseObserver<String>() {
            override fun onHandleNext(t: String?) {}
        }.onError(IOException("no route"))
        // There is one toast in all, the failed request's; onError with an IOException on this
        // observer adds none and throws nothing.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
