package com.example.notebook.a007_30

import android.os.Looper
import contentserver.ContentServer
import org.robolectric.Shadows.shadowOf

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
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
