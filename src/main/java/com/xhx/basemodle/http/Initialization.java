package com.xhx.basemodle.http;

import android.app.Application;

/**
 * Initialises the base module with the application, the context of the http layer.
 */
public class Initialization {
    static Application application;

    public Initialization(Application application) {
        Initialization.application = application;
    }
}
