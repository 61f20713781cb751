/*
 * Initializes the shared HTTP module, then enables JPush debug mode and starts JPush when the
 * application process is created.
 */
package com.example.notebook.a007_30

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.xhx.basemodle.http.Initialization

class App :Application(){
    override fun onCreate() {
        super.onCreate()
        Initialization(this)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }
}
