/*
 * Stand-in for the JPush Android SDK (cn.jpush.android), which no registry here serves: the two
 * calls that App.onCreate makes. It only logs, and contacts no push service.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "stand-in: push service not contacted for " + context.getPackageName());
        }
    }
}
