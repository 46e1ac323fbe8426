/*
 * Thin wrappers over android.util.Log. showStack attaches a new Throwable so that the log shows
 * the call path leading to it.
 */
package com.brinotec.sdk.lib.ui;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Logs msg with the stack of the place that called it.
     */
    public static void showStack(String tag, String msg) {
        Log.w(tag, msg, new Throwable(msg));
    }
}
