/*
 * Formats the message with String.format and logs it at debug level under one fixed tag.
 */
package cn.m4399.single.support;

import android.util.Log;

public class Logger {
    private static final String TAG = "m4399single";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
