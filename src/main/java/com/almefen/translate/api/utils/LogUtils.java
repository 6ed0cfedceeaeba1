/*
 * Thin pass-throughs to android.util.Log at debug and error level, with no filtering.
 */
package com.almefen.translate.api.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
