/*
 * Sends debug and error messages to the Android log. Each message goes through String.valueOf, so
 * a null message is logged as the text "null" rather than passed on as null.
 */
package com.sellalin.kit.utils.app.logger;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class RDLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs the contents joined by spaces; a Throwable among them is logged with its stack trace.
     */
    public static void eTag(String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        Throwable tr = null;
        if (contents != null) {
            for (Object content : contents) {
                // Only the last Throwable among the contents is kept for the stack trace; earlier
                // ones are dropped from both the trace and the text.
                if (content instanceof Throwable) {
                    tr = (Throwable) content;
                    continue;
                }
                // The space goes only between items, so ("a", ex, "b") logs "a b", and a null item
                // appends "null".
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(content);
            }
        }
        Log.e(tag, sb.toString(), tr);
    }
}
