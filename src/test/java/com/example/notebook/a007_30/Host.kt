package com.example.notebook.a007_30

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioGroup
import com.example.notebook.a007_30.activity.Main2Activity
import com.example.notebook.a007_30.activity.XiaoHuaContentActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * What the tests and the launcher share: the content stand-in, reached as the HTTP proxy, and a
 * main looper run until the network's answers have arrived.
 */
object Host {
    private val server by lazy {
        ContentServer.start(0).also {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.address.port.toString())
        }
    }

    fun startContent() {
        server
    }

    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    fun startMain(): ActivityController<Main2Activity> {
        startContent()
        return Robolectric.buildActivity(Main2Activity::class.java).setup()
    }

    /** Taps the bottom tab of part [index] and returns the fragment that shows. */
    fun Main2Activity.tab(index: Int): Fragment {
        findViewById<RadioGroup>(R.id.rgTabs).getChildAt(index).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.single { it.isVisible }
    }

    /** The list [id] in [root] once it holds [count] rows, laid out. */
    fun list(root: View, id: Int, count: Int): RecyclerView {
        val list = root.findViewById<RecyclerView>(id)
        waitUntil { list.adapter?.itemCount == count && list.childCount > 0 && !list.isLayoutRequested }
        return list
    }

    /** Asserts that [intent] opens reading [screen] for category [id] with [total] entries. */
    fun assertOpens(intent: Intent?, screen: Class<*>, id: String, total: Int) {
        assertEquals(screen.name, intent!!.component!!.className)
        assertEquals(id, intent.getStringExtra(if (screen == XiaoHuaContentActivity::class.java) "leibieId" else "contenttype"))
        assertEquals(total, intent.getIntExtra("toatlePage", 0))
    }

    /** Taps row [position] of [list] and returns the intent of the screen that it starts. */
    fun Main2Activity.tapRow(list: RecyclerView, position: Int): Intent? {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(this).nextStartedActivity
    }
}
