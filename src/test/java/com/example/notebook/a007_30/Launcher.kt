package com.example.notebook.a007_30

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.notebook.a007_30.activity.Main2Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test: Robolectric as the host launches the App and Main2Activity as Android
 * does, runs the main looper until the home screen's content has arrived, prints the texts that
 * show and saves the screen to target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun launch() {
        Host.startContent()
        val activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        Host.waitUntil {
            listOf(R.id.recyclerViewXH, R.id.recyclerViewMH).all { activity.findViewById<RecyclerView>(it).adapter?.itemCount ?: 0 > 2 } &&
                icons(activity.window.decorView).all { it.drawable != null }
        }
        val decor = activity.window.decorView
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to target/screen.png")
    }

    private fun icons(view: View): List<ImageView> = when {
        view.id == R.id.ivIcon -> listOf(view as ImageView)
        view is ViewGroup -> (0 until view.childCount).flatMap { icons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
