/*
 * Static wrappers over android.util.Log at verbose, debug, info, warn and error levels. Each
 * one-letter method sends its message through text before logging. The long-named methods add no
 * behaviour and only forward to the one-letter ones, so formatting changes belong in text alone.
 */
package com.aldelio.pns;

import android.util.Log;

/**
 * 推送库的日志: 写入 android.util.Log, 空消息记为 "null" 而不抛出异常.
 */
public class Logger {

    /**
     * For a String argument, String.valueOf turns null into the four-character text "null", which
     * Log then accepts.
     */
    private static String text(String msg) {
        return String.valueOf(msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, text(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, text(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, text(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, text(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, text(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, text(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, text(msg), tr);
    }

    /**
     * Same output as d: these long names exist only as aliases.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * warn and error have no Throwable overloads; call w or e directly to log a stack trace.
     */
    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
