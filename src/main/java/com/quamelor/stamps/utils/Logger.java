/*
 * Routes info, error and debug messages to i, e and d with the fixed tag STAMPS; callers that want
 * another tag call those three directly.
 */
package com.quamelor.stamps.utils;

public class Logger {
    private static String TAG = "STAMPS";

    public static void info(String msg) {
        Logger.i(TAG, msg);
    }

    public static void error(String msg) {
        Logger.e(TAG, msg);
    }

    public static void debug(String msg) {
        Logger.d(TAG, msg);
    }

    public static void i(String tag, String msg) {

    }

    public static void d(String tag, String msg) {

    }

    public static void e(String tag, String msg) {

    }

}
